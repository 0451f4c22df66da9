/*
 * Fails fast when code that must run on the Android main thread is called from another thread.
 */
package unnamed;

import android.os.Looper;

/** CameraX Threads.checkMainThread. */
public final class ThreadGuard {
    private ThreadGuard() {
    }

    public static void verify() {
        // A thread without a looper gets null from myLooper, so it fails here too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
