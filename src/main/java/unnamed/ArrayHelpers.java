package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin's array helpers (kotlin.collections.ArraysKt) under the name that the tree calls them by. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /** bytes.joinToString("") { transform(it) }, e.g. lowercase hex with ByteFormatter(21). */
    public static String toHex(byte[] bytes, Function1 transform) {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
    }

    /** array.toList(). */
    public static java.util.List toList(Object[] array) {
        return ArraysKt.toList(array);
    }

    /** array.copyOfRange(from, to). */
    public static Object[] copyRange(int from, int to, Object[] array) {
        return ArraysKt.copyOfRange(array, from, to);
    }

    /** listOfNotNull(elements...): the non-null elements in a new ArrayList. */
    public static java.util.ArrayList nonNullListOf(Object[] elements) {
        return (java.util.ArrayList) ArraysKt.filterNotNullTo(elements, new java.util.ArrayList());
    }
}
