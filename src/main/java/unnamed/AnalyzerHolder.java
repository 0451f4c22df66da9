/*
 * Sends each camera frame to the current analyzer on its executor, and closes any frame it cannot
 * deliver. The analyzer and executor are read together under lock, so every frame sees a matching
 * pair. With keep-only-latest, the busy flag lets one frame through at a time. The flag is cleared
 * when analysis ends or when the executor rejects the task.
 */
package unnamed;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CameraX ImageAnalysisAbstractAnalyzer: hands each frame to the analyzer on its executor. With
 * STRATEGY_KEEP_ONLY_LATEST a frame that arrives while the analyzer is busy is dropped.
 */
public final class AnalyzerHolder {
    public final Object lock = new Object();
    public final int strategy;
    public ImageAnalysis.Analyzer analyzer;
    public Executor executor;
    private final AtomicBoolean busy = new AtomicBoolean(false);

    public AnalyzerHolder(int strategy) {
        this.strategy = strategy;
    }

    public void analyze(ImageProxy frame) {
        ImageAnalysis.Analyzer target;
        Executor runner;
        synchronized (lock) {
            target = analyzer;
            runner = executor;
        }
        // A missing analyzer or executor drops the frame, and so does a busy analyzer under
        // keep-only-latest; closing the frame releases its image.
        if (target == null || runner == null
                || (strategy == ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST && !busy.compareAndSet(false, true))) {
            frame.close();
            return;
        }
        try {
            runner.execute(() -> {
                try {
                    target.analyze(frame);
                } finally {
                    // This is cleared in finally so that an analyzer that throws does not block
                    // every later frame.
                    busy.set(false);
                }
            });
        } catch (RejectedExecutionException shutDown) {
            // The task never ran, so the busy flag and the frame are released here.
            busy.set(false);
            frame.close();
        }
    }
}
