package unnamed;

/** CameraX CameraCaptureCallback registered with a camera control. Library piece: declaration only. */
public class ImageListener {
}
