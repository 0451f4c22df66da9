package unnamed;

import kotlin.ranges.RangesKt;

/** Kotlin's range helpers (kotlin.ranges.RangesKt) under the name that the tree calls them by. */
public final class MathUtils {
    private MathUtils() {
    }

    /** value.coerceIn(min, max): IllegalArgumentException when max is below min. */
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
