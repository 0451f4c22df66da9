package unnamed;

/** The controller of a camera session (ScannerCallbackTask 11); origin unsure. Library piece: declaration only. */
public class ScanController {
    /** Its worker. */
    public interface Worker {
        void stop();
    }

    public final ScanSessionState state = new ScanSessionState();
    public Worker handler;
}
