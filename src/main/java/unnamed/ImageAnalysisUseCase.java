package unnamed;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * CameraX ImageAnalysis as built from its config. holder (ImageAnalysisAbstractAnalyzer) takes the
 * camera's frames and runs the analyzer on its executor; callback and executor are the analyzer
 * that was set and its executor; frames count only once initialize() made the use case active.
 */
public final class ImageAnalysisUseCase extends ImageAnalysis {
    public final Object lock = new Object();
    public final AnalysisSettings config;
    public final AnalyzerHolder holder;
    public Executor executor;
    public Analyzer callback;
    private volatile boolean active;

    public ImageAnalysisUseCase(AnalysisSettings config) {
        this.config = config;
        this.holder = new AnalyzerHolder(config.getBackpressureStrategy());
    }

    /** notifyActive: the use case starts taking frames. */
    public void initialize() {
        active = true;
    }

    @Override
    public void onFrame(ImageProxy frame) {
        if (active) {
            holder.analyze(frame);
        } else {
            frame.close();
        }
    }
}
