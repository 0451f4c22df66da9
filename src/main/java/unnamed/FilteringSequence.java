package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Kotlin's kotlin.sequences.FilteringSequence: the elements of sequence for which predicate
 * returns sendWhen (filter with true, filterNot with false), lazily.
 */
public final class FilteringSequence implements Sequence {
    public final Sequence sequence;
    public final boolean sendWhen;
    public final Function1 predicate;

    public FilteringSequence(Sequence sequence, boolean sendWhen, Function1 predicate) {
        this.sequence = sequence;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new EntryIterator(this);
    }
}
