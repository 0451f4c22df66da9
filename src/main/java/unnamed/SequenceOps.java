package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** mapNotNull over a sequence, which is not supported here: it throws UnsupportedOperationException. */
public final class SequenceOps {
    private SequenceOps() {
    }

    public static FilteringSequence mapNotNull(Sequence sequence, Function1 transform) {
        throw new UnsupportedOperationException();
    }
}
