package unnamed;

import java.util.Comparator;

/**
 * Comparators that refine another comparator, merged into one class; kind chooses the tie-break
 * applied when previous finds two elements equal (Kotlin's thenBy/thenByDescending).
 */
public final class OrderingComparator implements Comparator {
    public final int kind;
    public final Comparator previous;

    public OrderingComparator(int kind, Comparator previous) {
        this.kind = kind;
        this.previous = previous;
    }

    @Override
    public final int compare(Object a, Object b) {
        int result = this.previous.compare(a, b);
        if (result != 0) {
            return result;
        }
        switch (this.kind) {
            case 4:
                // Ties between models: the highest recommendation priority first.
                return Integer.compare(((ProviderModel) b).recommendationPriority, ((ProviderModel) a).recommendationPriority);
            default:
                Errors.unreachable();
                return 0;
        }
    }
}
