package unnamed;

/** CameraX UseCase (a child of the virtual camera). Library piece: declaration only. */
public interface SyncListener {
}
