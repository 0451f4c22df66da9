package unnamed;

/** CameraX SessionConfig as the feature-group resolver reads it: use cases, required and preferred features. */
public class FeatureSessionConfig {
    public Object useCases;
    public Object requiredFeatures;
    public Object preferredFeatures;
}
