package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlin.coroutines.CoroutineContext

/** kotlinx.coroutines StateFlow's NONE and PENDING markers and fuseStateFlow. */
object StateSymbols {
    @JvmField val NONE = Any()
    @JvmField val PENDING = Any()

    /** A conflated or zero-capacity buffer that drops the oldest value adds nothing to a state flow. */
    fun fuse(flow: Flow, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow {
        if ((capacity in 0..1 || capacity == Channel.BUFFERED) && onBufferOverflow == BufferOverflow.DROP_OLDEST) return flow
        throw UnsupportedOperationException("other buffers on a state flow are not modelled here")
    }
}
