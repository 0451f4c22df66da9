package unnamed;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's in-place sort (kotlin.collections.CollectionsKt.sortWith) under the name that the tree calls it by. */
public final class SortUtil {
    private SortUtil() {
    }

    /** Sorts list in place, stably, in the comparator's order. */
    public static void sortWith(List list, Comparator comparator) {
        CollectionsKt.sortWith(list, comparator);
    }
}
