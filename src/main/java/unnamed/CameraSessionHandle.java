package unnamed;

/** CameraX Camera2CameraControlImpl: its capture callbacks and session update ids. Library piece: declaration only. */
public class CameraSessionHandle {
    public final ListenerRegistry listeners = new ListenerRegistry();
    private long updateId;

    public long getUpdateId() {
        return updateId;
    }

    /** Queues a wait for a session update. */
    public void enqueue(SessionUpdateRequest request) {
        throw new UnsupportedOperationException("camera2 session control is not part of this app");
    }
}
