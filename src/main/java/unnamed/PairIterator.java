/*
 * Walks an array from front to back, returning one element per call to next().
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** kotlin.jvm.internal.ArrayIterator: iterates an array in order. */
public final class PairIterator implements Iterator, Keyed {
    private final Object[] array;
    /**
     * The next position to return; it starts at 0 and equals array.length once every element has
     * been returned.
     */
    private int index;

    public PairIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return index < array.length;
    }

    @Override
    public Object next() {
        // Past the end, throws with the index as its message, for example "3" for a three-element
        // array.
        if (index >= array.length) {
            throw new NoSuchElementException(String.valueOf(index));
        }
        return array[index++];
    }
}
