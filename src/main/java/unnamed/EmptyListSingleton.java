package unnamed;

import java.util.List;

/** kotlin.collections.EmptyList, what Kotlin's emptyList() returns, under the name that the tree reads it by. */
public final class EmptyListSingleton {
    public static final List INSTANCE = kotlin.collections.EmptyList.INSTANCE;

    private EmptyListSingleton() {
    }
}
