/*
 * Empty TaskCollection: it reports itself empty, iterates nothing through a shared iterator, finds
 * no entry for any key, and passes contains to CollectionOps.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyCollection implements TaskCollection {
    @Override
    public final boolean contains(Key element) {
        return CollectionOps.contains(this, element);
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final Iterator iterator() {
        return EmptyValueIterator.INSTANCE;
    }

    @Override
    public final Entry find(Key key) {
        return null;
    }

    @Override
    public final String toString() {
        return "EMPTY";
    }
}
