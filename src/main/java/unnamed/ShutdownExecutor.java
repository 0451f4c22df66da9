/*
 * An executor that hands every command to one background thread, so commands run one at a time in
 * the order they were submitted.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** CameraX CameraExecutor. Library piece: declaration only. */
public class ShutdownExecutor implements Executor {
    public final Object lock = new Object();
    public final ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
