package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class ServiceMonitorTask(
    private val block: FlowBlock,
    private val receiver: FlowCollector<Any?>,
    private var input: Any?
) {
    /**
     * Runs the block's sequencer for the receiver and the current input.
     */
    suspend fun run()
    {
        val sequencer = block.sequencer
        sequencer.create(receiver, input)
    }

    /**
     * Collects the block's upstream flow through a [ScopedFlowRunner].
     * @param scope The coroutine scope for this monitor.
     */
    suspend fun collectLatest(scope: CoroutineScope)
    {
        // Each call gets its own holder, shared only with this runner.
        val ref = Ref.ObjectRef<Any?>()
        val upstream = block.flow

        // Suspends until the upstream completes; every emission passes through the runner in this
        // scope.
        upstream.collect(ScopedFlowRunner(ref, scope, block, receiver))
    }
}
