package unnamed;

/** CameraX GLUtils checks. */
public final class SurfaceUtil {
    private SurfaceUtil() {
    }

    /** checkGlThread: IllegalStateException unless the caller runs on the GL thread. */
    public static void clear(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
