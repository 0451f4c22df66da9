/*
 * Gives latest-value-wins collection: each emitted value cancels the job for the previous value,
 * then launches transform on the new value in scope. The running job is shared through jobHolder.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ScopedFlowRunner(
    val jobHolder: Ref.ObjectRef<Any?>,
    val scope: CoroutineScope,
    val transform: FlowBlock,
    val collector: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    // Cancels and awaits the previous child before launching one for the latest value.
    override suspend fun emit(value: Any?) {
        val previous = jobHolder.job
        if (previous != null) {
            previous.cancel(CancellationException("Child of the scoped flow was cancelled"))
            // Waiting here means the old transform has finished before the new one writes to
            // collector.
            previous.join()
        }
        // UNDISPATCHED runs transform at once on the emitting thread until its first suspension.
        jobHolder.job = scope.launch(start = CoroutineStart.UNDISPATCHED) { transform(collector, value) }
    }
}
