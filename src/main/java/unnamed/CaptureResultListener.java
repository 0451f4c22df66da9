package unnamed;

/** CameraX CameraControlSessionCallback: the waits pending on capture results. Library piece: declaration only. */
public class CaptureResultListener {
    public final Object pending = new java.util.HashSet();
}
