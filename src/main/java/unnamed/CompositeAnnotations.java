/*
 * Annotation collection that keeps nothing from its constructor arguments; find, contains, isEmpty
 * and iteration all throw UnsupportedOperationException, so one can be built but never queried.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/** kotlin-reflect CompositeAnnotations, chosen by kind. */
public final class CompositeAnnotations implements TaskCollection {
    public CompositeAnnotations(int kind, List delegates) {
    }

    @Override
    public Entry find(Key fqName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean contains(Key fqName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
