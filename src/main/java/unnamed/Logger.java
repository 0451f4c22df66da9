/*
 * Static helpers that write warning, info and error messages to Android's log under one fixed tag.
 */
package unnamed;

import android.util.Log;

/** The app's log wrapper (tag "OmperaInference"). */
public final class Logger {
    private static final String TAG = "OmperaInference";

    private Logger() {
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
