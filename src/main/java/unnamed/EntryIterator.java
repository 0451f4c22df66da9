/*
 * Filters a source sequence lazily by reading one element ahead; hasNext and next share the
 * nextState cache, so calling hasNext many times never consumes extra elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of a FilteringSequence: looks one element ahead for the next one that passes. */
public final class EntryIterator implements Iterator {
    public final FilteringSequence owner;
    public final Iterator iterator;
    /** -1 unknown, 0 done, 1 nextItem holds the next element. */
    public int nextState = -1;
    public Object nextItem;

    public EntryIterator(FilteringSequence owner) {
        this.owner = owner;
        this.iterator = owner.sequence.iterator();
    }

    /**
     * Pulls from the source until an element's predicate result equals sendWhen, so true keeps
     * matches and false keeps non-matches; for example, [1,2,3] with "is even" and sendWhen true
     * stops at 2 with state 1, and the next look-ahead skips 3 and ends with state 0.
     */
    private void calcNext() {
        while (this.iterator.hasNext()) {
            Object item = this.iterator.next();
            if (((Boolean) this.owner.predicate.invoke(item)).booleanValue() == this.owner.sendWhen) {
                this.nextItem = item;
                this.nextState = 1;
                return;
            }
        }
        this.nextState = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextState == -1) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (this.nextState == -1) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        Object result = this.nextItem;
        // Clearing the slot drops the reference, and state -1 makes the next hasNext or next look
        // ahead again.
        this.nextItem = null;
        this.nextState = -1;
        return result;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
