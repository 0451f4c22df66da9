package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Kotlin's list builders (kotlin.collections.CollectionsKt) under the name that the tree calls them by. */
public final class ListBuilders {
    private ListBuilders() {
    }

    /** listOf(element): a one-element list (the element may be null). */
    public static <T> List<T> of(T element) {
        return CollectionsKt.listOf(element);
    }

    /** The ArithmeticException of an index that overflowed Int (forEachIndexed, withIndex). */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
