package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageAnalysis use case (camera-core is not served here): its analyzer
 * type and backpressure strategies. The app's CameraX code (unnamed.ImageAnalysisUseCase) hands
 * frames to the analyzer.
 */
public abstract class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
