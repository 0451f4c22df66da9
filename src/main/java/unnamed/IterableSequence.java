package unnamed;

import java.util.Collection;
import java.util.Iterator;
import kotlin.sequences.Sequence;

/** kotlin.sequences view of an Iterable (asSequence), chosen by kind. */
public final class IterableSequence implements Sequence {
    public IterableSequence(int kind, Collection items) {
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
