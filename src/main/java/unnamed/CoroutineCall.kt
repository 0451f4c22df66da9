package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object CoroutineCall {
    /**
     * Runs [block] on [ctx] with the thread context of [context] installed and restores
     * the previous thread context once the block has finished.
     */
    @JvmStatic
    suspend fun <T, R> callSuspending(context: CoroutineContext, ctx: T, trigger: Any?, block: suspend T.() -> R): R {
        // enter returns the previous thread context, which exit needs to restore it.
        val old = CoroutineContextUtils.enter(context, trigger)
        try {
            // Starts block without dispatching, so it runs on the current thread until it first
            // suspends; ContextContinuation wraps resumptions.
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                block.startCoroutineUninterceptedOrReturn(ctx, ContextContinuation(continuation, context))
            }
        } finally {
            // Runs on success and on failure, so the previous context is always restored.
            CoroutineContextUtils.exit(context, old)
        }
    }
}
