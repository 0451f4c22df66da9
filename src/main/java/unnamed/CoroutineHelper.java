/*
 * Awaits a Deferred from Java by passing an explicit continuation to its suspending await. The
 * getClass calls reject null arguments first.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public abstract class CoroutineHelper {
    public static final Object awaitResult(Deferred deferred, Continuation waiter) {
        deferred.getClass();
        waiter.getClass();
        return deferred.await(waiter);
    }
}
