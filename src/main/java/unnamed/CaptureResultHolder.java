package unnamed;

/** CameraX CameraCaptureResult. Library piece: declaration only. */
public interface CaptureResultHolder {
}
