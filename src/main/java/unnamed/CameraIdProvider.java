package unnamed;

/** CameraX CameraManagerCompat. Library piece: declaration only. */
public interface CameraIdProvider {
    String[] getCameraIds() throws CameraAccessError;
}
