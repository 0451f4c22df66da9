package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's listOf (kotlin.collections.CollectionsKt) under another name that the tree calls it by. */
public final class ListFactory {
    private ListFactory() {
    }

    /** listOf(vararg): a read-only list of the elements, in order. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** listOf(element): a one-element read-only list. */
    public static List of(Object element) {
        return CollectionsKt.listOf(element);
    }
}
