/*
 * Builds sets through Collections.singleton, which gives an immutable set holding exactly one
 * element.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** kotlin.collections.SetsKt.setOf(element): an immutable one-element set. */
public final class TensorSets {
    private TensorSets() {
    }

    public static Set setOf(Object element) {
        // add or remove on the result throws UnsupportedOperationException, and a null element is
        // accepted.
        return Collections.singleton(element);
    }
}
