package unnamed;

import java.util.ListIterator;

/** Guava UnmodifiableListIterator (a shaded copy): a list iterator whose remove() throws. */
public abstract class AbstractIndexedIterator implements ListIterator {
    public AbstractIndexedIterator(int kind) {
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
