/*
 * Exposes the singleton of Kotlin's empty iterator, whose hasNext always returns false.
 */
package unnamed;

import java.util.Iterator;

/** kotlin.collections.EmptyIterator. */
public final class EmptyValueIterator {
    public static final Iterator INSTANCE = kotlin.collections.EmptyIterator.INSTANCE;

    private EmptyValueIterator() {
    }
}
