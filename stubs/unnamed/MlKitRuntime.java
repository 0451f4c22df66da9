// Stand-in for ML Kit's common MlKitContext (com.google.mlkit.common.sdkinternal), which is not
// served here and which the app carries R8-renamed as MlKitRuntime: the process-wide ML Kit
// context, created once under lock by initialize.
package unnamed;

import android.content.Context;

public final class MlKitRuntime {
    public static final Object lock = new Object();
    /** The initialised runtime, or null before initialize. */
    public static volatile MlKitRuntime instance;

    public final Context context;

    private MlKitRuntime(Context context) {
        this.context = context;
    }

    /** Creates the runtime for the application context; a second call keeps the first. */
    public static MlKitRuntime initialize(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new MlKitRuntime(appContext != null ? appContext : context);
            }
            return instance;
        }
    }
}
