/*
 * Holds a surface's lock, termination future, closed flag and use count, plus two process-wide
 * atomic counters; logStatus writes a warning tagged DeferrableSurface.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

/** CameraX DeferrableSurface: its termination and use counts. Library piece: declaration only. */
public class DeferredSurface {
    public static final AtomicInteger ALIVE_COUNT = new AtomicInteger(0);
    public static final AtomicInteger TOTAL_USE_COUNT = new AtomicInteger(0);

    public final Object lock = new Object();
    public final Future terminationFuture = new CompletableFuture();
    public boolean closed;
    public int useCount;

    public void logStatus(String message, int alive, int total) {
        // alive is printed as used_surfaces and total as total_surfaces, followed by this object's
        // toString.
        Logs.warn("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + alive + "](" + this + "}");
    }
}
