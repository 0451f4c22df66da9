package unnamed;

import java.util.List;

/** Kotlin's empty collection singletons under the name that the tree reads them by. */
public final class EmptyCollections {
    /** kotlin.collections.EmptyList, what Kotlin's emptyList() returns. */
    public static final List LIST = kotlin.collections.EmptyList.INSTANCE;

    private EmptyCollections() {
    }
}
