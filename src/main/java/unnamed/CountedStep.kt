package unnamed

import com.google.ai.edge.litertlm.Message
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0 skips the first value and forwards the rest to [target];
 * any other kind appends non-empty text chunks to [state] and reports them to [target].
 */
class CountedStep(
    private val kind: Int,
    private val state: Serializable,
    private val target: Any?,
) : FlowCollector<Any?> {
    /**
     * With a counter starting at 0, only the first value is dropped and counted; every later value
     * is forwarded unchanged.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val counter = state as Ref.IntRef
                if (counter.element >= 1) {
                    @Suppress("UNCHECKED_CAST")
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    counter.element = counter.element + 1
                }
            }
            else -> {
                val text = (value as Message).text.toString()
                // Empty chunks are neither appended nor reported, so the callback never receives
                // an empty string.
                if (text.length > 0) {
                    (state as StringBuilder).append(text)
                    @Suppress("UNCHECKED_CAST")
                    (target as (String) -> Unit).invoke(text)
                }
            }
        }
    }
}
