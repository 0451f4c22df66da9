package unnamed;

/** CameraX FeatureGroupResolutionResult.Unsupported. */
public final class UnsupportedGroup implements UseCaseFailure {
}
