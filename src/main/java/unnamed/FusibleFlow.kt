package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlin.coroutines.CoroutineContext

/** kotlinx.coroutines internal FusibleFlow: a flow that merges a following buffer/flowOn into itself. */
interface FusibleFlow : Flow {
    fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow
}
