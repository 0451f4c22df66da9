/*
 * Static logging helpers that pass straight to android.util.Log under the caller's tag.
 */
package unnamed;

import android.util.Log;

/** CameraX Logger. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The throwable is logged together with the message.
     */
    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
