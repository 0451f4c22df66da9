@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch

// kotlinx.coroutines ChannelFlow.collect's pieces under the names runChannelProducer
// (PairingCoroutine.kt) uses.

/** kotlinx.coroutines' newCoroutineContext: the scope's context with the flow's added. */
fun newCoroutineContext(scopeContext: CoroutineContext, added: CoroutineContext, fold: Boolean): CoroutineContext = scopeContext + added

/** kotlinx.coroutines ProducerCoroutine: runs a producer block with itself as receiver and closes its channel when the block ends. */
class CoroutineProducer(override val coroutineContext: CoroutineContext, val channel: Channel<Any?>) : CoroutineScope, ReceiveChannel<Any?> by channel {
    fun start(start: CoroutineStart, receiver: CoroutineProducer, block: Function2<Any?, Any?, Any?>) {
        @Suppress("UNCHECKED_CAST")
        val body = block as suspend CoroutineProducer.() -> Unit
        launch(start = start) {
            try {
                receiver.body()
                channel.close()
            } catch (error: Throwable) {
                channel.close(error)
                throw error
            }
        }
    }
}

/** kotlinx.coroutines' emitAllImpl: emits every element of the channel, then (consume) cancels it. */
suspend fun emitAllFromChannel(collector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, consume: Boolean) {
    if (consume) collector.emitAll(channel) else for (element in channel) collector.emit(element)
}
