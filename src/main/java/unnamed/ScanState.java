/*
 * The contract of a future: register a listener together with the executor it runs on, cancel,
 * block for the result with or without a timeout, and check whether it is cancelled or done.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Guava ListenableFuture. */
public interface ScanState {
    void addListener(Runnable listener, Executor executor);

    boolean cancel(boolean mayInterrupt);

    Object get() throws InterruptedException, ExecutionException;

    Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException;

    boolean isCancelled();

    boolean isDone();
}
