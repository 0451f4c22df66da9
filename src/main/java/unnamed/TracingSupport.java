package unnamed;

/** Tracing hook called by FrameTimeTracker; origin unsure, it has nothing to refresh here. */
public final class TracingSupport {
    private TracingSupport() {
    }

    public static void refresh() {
    }
}
