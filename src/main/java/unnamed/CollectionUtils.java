package unnamed;

import kotlin.collections.CollectionsKt;

/** kotlin.collections collectionSizeOrDefault under the name that the tree calls it by. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** The size of a Collection, or defaultSize for any other Iterable. */
    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
