/*
 * An immutable bundle of an Android context, a wall-clock time source, a monotonic time source and
 * a name, each stored as given.
 */
package unnamed;

import android.content.Context;

/** datatransport CreationContext: context, wall clock, monotonic clock and backend name. */
public final class BackendCreationContext {
    public final Context context;
    public final TimeSource wallClock;
    public final TimeSource monotonicClock;
    public final String name;

    public BackendCreationContext(Context context, TimeSource wallClock, TimeSource monotonicClock, String name) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.name = name;
    }
}
