/*
 * Declares an iterable, keyed collection whose entries are looked up by Key.
 */
package unnamed;

public interface TaskCollection extends Iterable, Keyed {
    Entry find(final Key register);
    boolean contains(final Key key);
    boolean isEmpty();
}
