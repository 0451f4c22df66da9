/*
 * Holds one outcome that is written at most once and read from any thread. set, setException and
 * cancel all go through complete, which stores the outcome and takes the queued listeners under
 * the object's lock, then opens a one-shot latch that both get methods wait on. Each listener runs
 * through its own executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * androidx.concurrent AbstractResolvableFuture: a future completed once with a value, a failure or
 * a cancellation (a Cancellation in value); listeners run when it completes.
 */
public abstract class FutureBase {
    /**
     * Private sentinel marking a future that has not completed, so null is still an ordinary
     * completed value.
     */
    private static final Object PENDING = new Object();

    public volatile Object value = PENDING;
    private final CountDownLatch done = new CountDownLatch(1);
    private final List<Runnable> listeners = new ArrayList<>();

    /**
     * Wraps a failure so that a Throwable passed to set stays a plain value and is not rethrown by
     * get.
     */
    private static final class Failed {
        final Throwable error;

        Failed(Throwable error) {
            this.error = error;
        }
    }

    public boolean set(Object result) {
        return complete(result);
    }

    public boolean setException(Throwable error) {
        return complete(new Failed(error));
    }

    public boolean cancel(boolean mayInterrupt) {
        return complete(new Cancellation(mayInterrupt));
    }

    public boolean isDone() {
        return value != PENDING;
    }

    public void addListener(Runnable listener, Executor executor) {
        Runnable run = () -> executor.execute(listener);
        // The check and the add share complete's lock, so a listener is either queued before
        // completion or run right here, never lost.
        synchronized (this) {
            if (!isDone()) {
                listeners.add(run);
                return;
            }
        }
        run.run();
    }

    /** The value; a failure is thrown as ExecutionException, a cancellation as CancellationException. */
    public Object get() {
        try {
            done.await();
            return result();
        } catch (InterruptedException | ExecutionException e) {
            // Both checked exceptions leave unwrapped and undeclared through sneaky, while
            // CancellationException is unchecked and passes straight through.
            throw FutureBase.<RuntimeException>sneaky(e);
        }
    }

    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        try {
            return result();
        } catch (ExecutionException e) {
            throw FutureBase.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable error) throws T {
        throw (T) error;
    }

    /** What toString says about a future that is still pending. */
    public String describePending() {
        return null;
    }

    @Override
    public String toString() {
        // Example: a pending future that does not override describePending prints its identity
        // followed by [status=PENDING, info=[null]].
        return super.toString() + "[status=" + (isDone() ? "DONE" : "PENDING, info=[" + describePending() + "]") + "]";
    }

    private Object result() throws ExecutionException {
        Object current = value;
        if (current instanceof Cancellation) {
            throw new CancellationException();
        }
        if (current instanceof Failed) {
            throw new ExecutionException(((Failed) current).error);
        }
        return current;
    }

    private boolean complete(Object result) {
        List<Runnable> toRun;
        synchronized (this) {
            // The first completion wins; any later set, setException or cancel returns false and
            // leaves value unchanged.
            if (isDone()) {
                return false;
            }
            value = result;
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        // The latch opens before the listeners run, so a listener that calls get returns at once
        // instead of waiting.
        done.countDown();
        for (Runnable listener : toRun) {
            listener.run();
        }
        return true;
    }
}
