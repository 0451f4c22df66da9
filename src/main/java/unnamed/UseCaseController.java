package unnamed;

/** CameraX Camera2CameraImpl: its use case attach state. Library piece: declaration only. */
public class UseCaseController {
    /** CameraX UseCaseAttachState. */
    public static final class State {
        public final Object useCases = new java.util.LinkedHashMap();
    }

    public final State state = new State();

    public void log(String message, Throwable error) {
        android.util.Log.d("Camera2CameraImpl", message, error);
    }

    public void updateState() {
        throw new UnsupportedOperationException("camera2 is not part of this app");
    }
}
