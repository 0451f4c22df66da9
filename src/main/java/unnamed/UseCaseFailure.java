package unnamed;

/** CameraX FeatureGroupResolutionResult (the result of resolving a feature group). */
public interface UseCaseFailure {
}
