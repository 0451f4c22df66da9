package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** Sequences merged into one class; kind chooses the role. Kind 1 is Iterable.asSequence(). */
public final class ModelSequence implements Sequence {
    public final int kind;
    public final Object source;

    public ModelSequence(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 1:
                // A fresh iterator of the source on every call, so the sequence can be walked again.
                return ((Iterable) this.source).iterator();
            default:
                Errors.unreachable();
                return null;
        }
    }
}
