package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's use { } close step (kotlin.io.CloseableKt) under the name that the tree calls it by. */
public final class Closeables {
    private Closeables() {
    }

    /**
     * Closes the resource after its block ended; a failure while closing is added to the block's
     * failure as suppressed when there is one.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /** The same for an AutoCloseable (kotlin.jdk7.AutoCloseableKt). */
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(closeable, cause);
    }
}
