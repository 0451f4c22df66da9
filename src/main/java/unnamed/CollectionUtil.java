package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers (kotlin.collections.CollectionsKt) under the name that the tree calls them by. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The size of a Collection, or defaultSize for any other Iterable (used to presize ArrayLists). */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /** The last element of a list (throws NoSuchElementException when empty). */
    public static Object last(java.util.List list) {
        return CollectionsKt.last(list);
    }

    /** A new list with the elements in natural order. */
    public static java.util.List sorted(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** A new read-only list with the elements of iterable. */
    public static java.util.List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }
}
