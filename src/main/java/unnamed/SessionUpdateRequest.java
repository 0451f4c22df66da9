package unnamed;

/** CameraX Camera2CameraControlImpl.CaptureResultListener waiting for a session update id. Library piece: declaration only. */
public class SessionUpdateRequest {
    public final long updateId;
    public final CompleterHolder completer;

    public SessionUpdateRequest(long updateId, CompleterHolder completer) {
        this.updateId = updateId;
        this.completer = completer;
    }
}
