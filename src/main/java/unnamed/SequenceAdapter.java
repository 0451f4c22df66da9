package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

/** A kotlin.sequences sequence chosen by kind over another sequence. */
public final class SequenceAdapter implements Sequence {
    public SequenceAdapter(int kind, Sequence sequence) {
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
