/*
 * Emits each element received from a channel into a flow collector and, when asked, cancels the
 * channel once consumption ends, passing along any failure.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

suspend fun <E> FlowCollector<E>.consume(
    channel: ReceiveChannel<E>,
    cancelConsumedOnCompletion: Boolean,
) {
    var cause: Throwable? = null
    try {
        for (element in channel) {
            emit(element)
        }
    } catch (e: Throwable) {
        cause = e
        throw e
    } finally {
        // On normal completion the cause is null, so the channel is cancelled without a cause; any
        // other failure is wrapped.
        if (cancelConsumedOnCompletion) {
            // A failed consumer cancels the channel with a cancellation that carries the failure
            channel.cancel(
                cause?.let {
                    it as? CancellationException
                        ?: CancellationException("Channel was consumed, consumer had failed").apply {
                            initCause(it)
                        }
                }
            )
        }
    }
}
