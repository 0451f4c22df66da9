package unnamed;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** kotlin.sequences helpers (SequencesKt) under the name the tree calls them by. */
public final class SequenceOps {
    private SequenceOps() {
    }

    public static List toList(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }

    public static Sequence drop(Sequence sequence, int count) {
        return SequencesKt.drop(sequence, count);
    }

    public static Sequence generate(Object seed, Function1 next) {
        return SequencesKt.generateSequence(seed, next);
    }

    public static FilteringSequence mapNotNull(Sequence sequence, Function1 transform) {
        throw new UnsupportedOperationException();
    }
}
