/*
 * Completes or fails whatever future holds, but only when it is a FutureBase; for null or any
 * other type both calls return false and change nothing.
 */
package unnamed;

/** CallbackToFutureAdapter.Completer: completes or fails its future. */
public class CompleterHolder extends CompleterState {
    public Object future;
    public Tracker cancellationFuture;

    public boolean complete(Object value) {
        return future instanceof FutureBase && ((FutureBase) future).set(value);
    }

    public boolean fail(Throwable error) {
        return future instanceof FutureBase && ((FutureBase) future).setException(error);
    }
}
