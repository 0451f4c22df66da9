package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Kotlin's setOf (kotlin.collections.SetsKt) under the name that the tree calls it by. */
public final class SetUtil {
    private SetUtil() {
    }

    /** setOf(element): an immutable one-element set. */
    public static Set setOfOne(Object element) {
        return SetsKt.setOf(element);
    }
}
