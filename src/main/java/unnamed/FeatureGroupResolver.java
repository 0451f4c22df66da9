/*
 * Keeps the CameraInfoHandle given at construction for the instance method resolveWith, which
 * takes a session config, preferred features, an index and the features chosen so far;
 * findMissingUseCase is static and reads no instance state.
 */
package unnamed;

import java.util.List;

/** CameraX DefaultFeatureGroupResolver: the calls resolveFeatureGroup makes. Library piece: declaration only. */
public final class FeatureGroupResolver {
    public final CameraInfoHandle cameraInfo;

    public FeatureGroupResolver(CameraInfoHandle cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public static MissingUseCase findMissingUseCase(CameraFeature feature, List useCases) {
        throw new UnsupportedOperationException();
    }

    public Object resolveWith(FeatureSessionConfig sessionConfig, List preferredFeatures, int index, List chosen) {
        throw new UnsupportedOperationException();
    }
}
