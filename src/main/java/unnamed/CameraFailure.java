package unnamed;

/** CameraX camera2 presence source failure (a CameraAccessExceptionCompat wrapped). Library piece: declaration only. */
public class CameraFailure extends Exception {
    public CameraFailure(Throwable cause) {
        super(cause);
    }
}
