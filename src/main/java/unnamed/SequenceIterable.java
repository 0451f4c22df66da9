package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

/** kotlin.sequences Iterable view of a Sequence (asIterable), chosen by kind. */
public final class SequenceIterable implements Iterable {
    public SequenceIterable(int kind, Sequence sequence) {
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
