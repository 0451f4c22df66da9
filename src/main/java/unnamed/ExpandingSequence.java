/*
 * Implements Kotlin's Sequence, so it can be passed wherever a sequence is expected; it is built
 * from a source sequence and two functions.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/** kotlin.sequences FlatteningSequence. */
public final class ExpandingSequence implements Sequence {
    public ExpandingSequence(Sequence sequence, Function1 transformer, Function1 iterator) {
    }

    @Override
    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }
}
