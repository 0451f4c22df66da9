package unnamed;

import java.util.concurrent.Future;

/** Guava ListenableFuture as CameraX uses it. */
public interface CancellableFuture extends Future {
}
