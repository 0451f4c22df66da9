package unnamed;

/** CameraX UseCaseAttachState.UseCaseAttachInfo. Library piece: declaration only. */
public class UseCaseEntry {
    public boolean active;
    public boolean pinned;
}
