package unnamed;

import java.util.Collection;
import java.util.Collections;

/** kotlin.collections list helpers (CollectionsKt) under the name that the tree calls them by. */
public final class Lists {
    private Lists() {
    }

    /** Appends every element of the array, in order. */
    public static boolean addAll(Collection collection, Object[] elements) {
        return Collections.addAll(collection, elements);
    }

    /** Appends every element of the iterable, in order. */
    public static boolean addAll(Collection collection, Iterable elements) {
        return kotlin.collections.CollectionsKt.addAll(collection, elements);
    }
}
