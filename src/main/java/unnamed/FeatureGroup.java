package unnamed;

/** CameraX ResolvedFeatureGroup. Library piece: declaration only. */
public interface FeatureGroup {
}
