/*
 * A single-method function from one object to another, so a lambda can implement it.
 */
package unnamed;

/** datatransport SQLiteEventStore.Function. */
public interface SqlFunction {
    Object apply(Object value);
}
