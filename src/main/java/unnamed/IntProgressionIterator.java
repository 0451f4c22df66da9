/*
 * Iterates an arithmetic progression of ints from start to end inclusive and boxes each value for
 * the plain Iterator interface; inRange records whether any element remains and next holds the
 * value to hand out.
 */
package unnamed;

import java.util.Iterator;

public final class IntProgressionIterator implements Iterator, Keyed {
    public final int end;
    public boolean inRange;
    public int next;
    public final int step;

    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean z = true;
        // The progression is empty when step is positive and start > end, or step is not positive
        // and start < end; for example, (5, 1, 1) is empty.
        if (step <= 0 ? start < end : start > end) {
            z = false;
        }
        this.inRange = z;
        this.next = !z ? end : start;
    }

    @Override
    public final boolean hasNext() {
        return this.inRange;
    }

    @Override
    public final Object next() {
        return Integer.valueOf(nextInt());
    }

    public final int nextInt() {
        int i = this.next;
        // The last value is found by equality with end: (1, 7, 3) yields 1, 4 and then 7, which
        // clears inRange.
        if (i == this.end) {
            if (!this.inRange) {
                Errors.noMoreElements();
                return 0;
            }
            this.inRange = false;
            return i;
        }
        this.next = this.step + i;
        return i;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
