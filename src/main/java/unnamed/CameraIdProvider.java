package unnamed;

/** CameraX CameraManagerCompat. Library piece: declaration only. */
public interface CameraIdProvider {
    String[] getCameraIds() throws CameraAccessError;

    android.hardware.camera2.CameraCharacteristics getCharacteristics(String cameraId) throws CameraAccessError;
}
