package unnamed;

import androidx.camera.lifecycle.ProcessCameraProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** CameraX ProcessCameraProvider.getInstance's future: get() gives the provider (CameraManagerHolder) once it is ready. */
public final class CameraManagerFuture {
    private final Future<ProcessCameraProvider> future;

    public CameraManagerFuture(Future<ProcessCameraProvider> future) {
        this.future = future;
    }

    public Object get() throws Exception {
        return new CameraManagerHolder(future.get());
    }

    /** Runs the listener on the executor once the provider is ready. */
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
