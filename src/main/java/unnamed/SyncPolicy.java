package unnamed;

/** CameraX UseCaseConfig. Library piece: declaration only. */
public interface SyncPolicy {
}
