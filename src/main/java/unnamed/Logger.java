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
}
