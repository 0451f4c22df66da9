package unnamed;

/** CameraX GroupableFeature. Library piece: declaration only. */
public interface CameraFeature {
}
