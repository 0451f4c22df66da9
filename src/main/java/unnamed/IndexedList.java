package unnamed;

/**
 * A read-only list backed by indexed access (Kotlin's kotlin.collections.AbstractList): subclasses
 * give size() and get(int); the mutators throw UnsupportedOperationException.
 */
public abstract class IndexedList extends java.util.AbstractList {
    @Override
    public java.util.Iterator iterator() {
        return new IndexedIterator(0, this);
    }
}
