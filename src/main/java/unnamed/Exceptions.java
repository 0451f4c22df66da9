package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Kotlin's require()/check()/when failures under the name that the tree calls them by. Each throws. */
public final class Exceptions {
    private Exceptions() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    /** A failure with no message. */
    public static void fail() {
        throw new IllegalStateException();
    }
}
