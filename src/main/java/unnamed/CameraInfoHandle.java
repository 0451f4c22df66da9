package unnamed;

/** CameraX CameraInfoInternal, as the feature-group resolver uses it. */
public interface CameraInfoHandle {
    int lensFacing();
}
