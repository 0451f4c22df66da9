package unnamed;

import android.content.Context;

/** A datatransport object built from the context and one handler (exact Dagger target unsure). */
public final class ContextBinding {
    public final Context context;
    public final ResultHandler handler;

    public ContextBinding(Context context, ResultHandler handler) {
        this.context = context;
        this.handler = handler;
    }
}
