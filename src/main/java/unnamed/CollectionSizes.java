package unnamed;

import kotlin.collections.CollectionsKt;

/** Kotlin's collectionSizeOrDefault under the name that the tree calls it by. */
public final class CollectionSizes {
    private CollectionSizes() {
    }

    /** The size of a Collection, or defaultSize for any other Iterable (used to presize ArrayLists). */
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
