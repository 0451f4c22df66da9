package unnamed;

import kotlin.collections.MapsKt;

/** Kotlin's map capacity rule (kotlin.collections.MapsKt.mapCapacity) under the name that the tree calls it by. */
public final class MapSizing {
    private MapSizing() {
    }

    /** The initial HashMap capacity that holds expectedSize entries without rehashing. */
    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
