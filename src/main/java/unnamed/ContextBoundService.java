package unnamed;

import android.content.Context;

/** An ML Kit component that only keeps the application Context (which one is unsure). */
public final class ContextBoundService {
    public final Context context;

    public ContextBoundService(Context context) {
        this.context = context;
    }
}
