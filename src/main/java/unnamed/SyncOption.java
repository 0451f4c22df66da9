package unnamed;

/** CameraX StreamSpec. Library piece: declaration only. */
public interface SyncOption {
}
