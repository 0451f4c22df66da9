package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** kotlinx.coroutines ChannelFlowTransformLatest: the upstream flow and the transform run for each of its values. */
class FlowBlock(@JvmField val flow: Flow, @JvmField val sequencer: Sequencer) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) = sequencer.create(collector, value)

    /** The transform, started for one value with the downstream collector. */
    fun interface Sequencer {
        suspend fun create(collector: FlowCollector<Any?>, value: Any?)
    }
}
