package unnamed;

import java.util.Set;

/** kotlin.collections.EmptySet, what Kotlin's emptySet() returns, under the name that the tree reads it by. */
public final class EmptySetSingleton {
    public static final Set INSTANCE = kotlin.collections.EmptySet.INSTANCE;

    private EmptySetSingleton() {
    }
}
