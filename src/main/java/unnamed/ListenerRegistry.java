package unnamed;

/** CameraX CameraCaptureCallbackSet: the callbacks and their executors. Library piece: declaration only. */
public class ListenerRegistry {
    public final Object listeners = new java.util.HashSet();
    public final Object tokens = new android.util.ArrayMap();
}
