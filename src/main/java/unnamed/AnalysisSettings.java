package unnamed;

import androidx.camera.core.ImageAnalysis;

/** CameraX ImageAnalysisConfig: the options an ImageAnalysis is built from; OPTION_KEY is the backpressure strategy. */
public final class AnalysisSettings {
    public static final Object OPTION_KEY = "camerax.core.imageAnalysis.backpressureStrategy";

    public final ImmutableOptions options;

    public AnalysisSettings(ImmutableOptions options) {
        this.options = options;
    }

    public int getBackpressureStrategy() {
        return (Integer) options.retrieveOption(OPTION_KEY, ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
    }
}
