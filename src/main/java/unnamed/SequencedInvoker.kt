package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms each value and emits the result to the collector.
 */
class SequencedInvoker(private val transform: suspend (Any?) -> Any?) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // The transform completes before emit; if it throws, nothing is emitted.
        val result = transform(value)
        collector.emit(result)
    }
}
