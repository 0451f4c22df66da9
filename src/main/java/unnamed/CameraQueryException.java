package unnamed;

/** CameraX InitializationException. Library piece: declaration only. */
public class CameraQueryException extends Exception {
    public CameraQueryException(Throwable cause) {
        super(cause);
    }
}
