package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's collection functions (kotlin.collections.CollectionsKt) under the name that the tree calls them by. */
public final class Collections2 {
    private Collections2() {
    }

    /** joinToString with Kotlin's defaults for the arguments that mask marks (prefix 2, postfix 4, limit 8, truncated 16). */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, (mask & 1) != 0 || separator == null ? ", " : separator, (mask & 2) != 0 || prefix == null ? "" : prefix,
                (mask & 4) != 0 || postfix == null ? "" : postfix, -1, "...", transform);
    }

    public static java.util.List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    /** The first element, or null for an empty list. */
    public static Object firstOrNull(java.util.List list) {
        return CollectionsKt.firstOrNull(list);
    }
}
