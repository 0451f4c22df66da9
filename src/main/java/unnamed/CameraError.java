package unnamed;

/** CameraX CameraState.StateError. Library piece: declaration only. */
public abstract class CameraError {
}
