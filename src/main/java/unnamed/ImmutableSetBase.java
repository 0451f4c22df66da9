/*
 * An abstract read-only set whose subclasses copy their elements into a given array.
 */
package unnamed;

import java.util.AbstractSet;

/** Guava ImmutableSet (a shaded copy). */
public abstract class ImmutableSetBase extends AbstractSet {
    public abstract int copyIntoArray(Object[] dst);

    public ImmutableListBase asList() {
        throw new UnsupportedOperationException();
    }
}
