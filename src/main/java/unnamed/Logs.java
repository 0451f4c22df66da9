/*
 * Writes warnings to Android's log under a tag the caller chooses.
 */
package unnamed;

import android.util.Log;

/** CameraX Logger. */
public final class Logs {
    private Logs() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
