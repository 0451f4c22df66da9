package unnamed;

/** CameraX SurfaceOutput.Event. Library piece: declaration only. */
public interface CloseEvent {
}
