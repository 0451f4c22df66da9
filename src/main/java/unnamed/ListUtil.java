package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf (kotlin.collections.CollectionsKt) under the name that the tree calls it by. */
public final class ListUtil {
    private ListUtil() {
    }

    /** listOf(vararg): a read-only list of the elements, in order. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** listOf(element): an immutable one-element list. */
    public static List listOfOne(Object element) {
        return CollectionsKt.listOf(element);
    }
}
