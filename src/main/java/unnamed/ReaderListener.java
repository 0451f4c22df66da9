package unnamed;

/** CameraX CameraCaptureCallback. Library piece: declaration only. */
public interface ReaderListener {
}
