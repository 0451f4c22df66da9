package unnamed;

/** CameraX CameraAccessExceptionCompat. Library piece: declaration only. */
public class CameraAccessError extends Exception {
}
