package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's list functions (kotlin.collections.CollectionsKt) under the name that the tree calls them by. */
public final class ListUtils {
    private ListUtils() {
    }

    /** joinToString with Kotlin's defaults for the arguments that mask marks (prefix 2, postfix 4, limit 8, truncated 16). */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 || prefix == null ? "" : prefix,
                (mask & 4) != 0 || postfix == null ? "" : postfix, -1, "...", transform);
    }

    /** The element at index, or null when index is outside the list. */
    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** The only element; throws when the list is empty or has more than one. */
    public static Object single(List list) {
        return CollectionsKt.single(list);
    }
}
