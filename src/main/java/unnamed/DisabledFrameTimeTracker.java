package unnamed;

/** The FrameTimeTracker handed out while tracking is disabled. */
public final class DisabledFrameTimeTracker extends FrameTimeTracker {
    public static final DisabledFrameTimeTracker INSTANCE = new DisabledFrameTimeTracker();

    private DisabledFrameTimeTracker() {
        super("");
    }
}
