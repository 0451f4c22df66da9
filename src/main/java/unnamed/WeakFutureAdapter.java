/*
 * Future facade over a FutureDescriber that holds its FutureOwner only through a weak reference,
 * so the adapter alone does not keep that owner reachable. Listeners, exceptions, get, isDone and
 * toString pass straight to the delegate. cancel also clears the owner's task, input and result
 * when the delegate reports success and the owner is still reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureAdapter implements ScanState {
    /**
     * Created with this adapter, so each adapter has its own describer.
     */
    public final FutureDescriber delegate = new FutureDescriber(this);
    public final WeakReference reference;

    public WeakFutureAdapter(FutureOwner futureOwner) {
        this.reference = new WeakReference(futureOwner);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.addListener(runnable, executor);
    }

    public final boolean setException(Throwable error) {
        return this.delegate.setException(error);
    }

    @Override
    public final boolean cancel(boolean mayInterrupt) {
        // The owner is read before cancelling. If it has already been collected, only the delegate
        // is cancelled.
        FutureOwner futureOwner = (FutureOwner) this.reference.get();
        boolean cancelled = this.delegate.cancel(mayInterrupt);
        // Clearing follows only a successful cancel, so a cancel the delegate refuses leaves the
        // owner's fields untouched.
        if (cancelled && futureOwner != null) {
            futureOwner.task = null;
            futureOwner.input = null;
            futureOwner.result.set(null);
        }
        return cancelled;
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }

    @Override
    public final boolean isCancelled() {
        // Reads the delegate's stored value directly. It counts as cancelled when that value is a
        // Cancellation.
        return this.delegate.value instanceof Cancellation;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return this.delegate.get(timeout, timeUnit);
    }
}
