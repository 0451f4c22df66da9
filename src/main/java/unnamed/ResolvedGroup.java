/*
 * Wraps a resolved feature group as a UseCaseFailure result; the group never changes after
 * construction.
 */
package unnamed;

/** CameraX FeatureGroupResolutionResult.Supported. */
public final class ResolvedGroup implements UseCaseFailure {
    public final FeatureGroup group;

    public ResolvedGroup(FeatureGroup group) {
        this.group = group;
    }
}
