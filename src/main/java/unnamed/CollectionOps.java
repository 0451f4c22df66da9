package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection operators (kotlin.collections.CollectionsKt) under the name that the tree calls them by. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** Collection + Iterable: a new ArrayList with the elements of first, then those of second. */
    public static ArrayList plus(Collection first, Iterable second) {
        return (ArrayList) CollectionsKt.plus(first, second);
    }

    /** The first element, or null for an empty list (Kotlin's firstOrNull). */
    public static Object first(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** The first count elements (Kotlin's take(count)). */
    public static List take(int count, Iterable items) {
        return CollectionsKt.take(items, count);
    }

    /** kotlin-reflect Annotations.hasAnnotation: an annotation with the name is present. */
    public static boolean contains(TaskCollection annotations, Key fqName) {
        return annotations.find(fqName) != null;
    }
}
