package unnamed;

/** CameraX CameraUnavailableException. Library piece: declaration only. */
public class ErrorWrapper extends Exception {
    public ErrorWrapper(Throwable cause) {
        super(cause);
    }
}
