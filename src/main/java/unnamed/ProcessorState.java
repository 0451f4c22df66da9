package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** CameraX SurfaceProcessorInternal as DefaultSurfaceProcessor: released flag and its executor. */
public abstract class ProcessorState {
    public final AtomicBoolean released = new AtomicBoolean(false);

    public abstract void execute(Runnable task, Runnable onRejected);
}
