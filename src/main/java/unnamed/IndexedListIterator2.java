/*
 * Read-only, two-way cursor over an IndexedList. next and previous move an index between 0 and the
 * size captured at construction, and getElement reads the element at a position. Both add and set
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator2 extends AbstractIndexedIterator implements ListIterator {
    public final IndexedList list;
    public final int size;
    public int index;

    public IndexedListIterator2(IndexedList indexedList, int i) {
        super(0);
        int size = indexedList.size();
        // Start positions from 0 to size inclusive are accepted; size means the cursor starts past
        // the last element. The size is captured once, so hasNext does not see later changes to
        // the list's length.
        if (i < 0 || i > size) {
            Errors.throwIndexOutOfBounds(Messages.badPositionIndex("index", i, size));
            throw null;
        }
        this.size = size;
        this.index = i;
        this.list = indexedList;
    }

    public final Object getElement(int i) {
        return this.list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Post-increment: returns the element at the cursor and then advances, so nextIndex
            // reports the position of the following element.
            return getElement(this.index++);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Pre-decrement: from index 2 this returns element 1 and leaves the cursor at 1, so
            // previousIndex is then 0.
            return getElement(--this.index);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
