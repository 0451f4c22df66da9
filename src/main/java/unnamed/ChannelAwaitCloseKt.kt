/*
 * Suspends a producer until its channel closes, then releases the handle whether the wait ends by
 * closing or cancellation.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun ProducerScope<*>.awaitCloseAndRelease(handle: ChannelHandleHelper) {
    // The calling coroutine's job must be the producer itself.
    if (kotlin.coroutines.coroutineContext[Job] !== this) {
        Errors.throwIllegalState("awaitClose() can only be invoked from the producer context")
        return
    }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose {
                cont.resume(Unit)
            }
        }
    } finally {
        handle.release()
    }
}
