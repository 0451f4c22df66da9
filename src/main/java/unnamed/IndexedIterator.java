package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterators merged into one class; kind chooses the role. Kind 0 walks an IndexedList
 * by index, from 0 to its size when iteration started (Kotlin's AbstractList.IteratorImpl).
 */
public final class IndexedIterator implements Iterator {
    public final int kind;
    public final IndexedList list;
    public int index;

    public IndexedIterator(int kind, IndexedList list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        IndexedList list = this.list;
        int i = this.index;
        this.index = i + 1;
        return list.get(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
