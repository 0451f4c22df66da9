package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

// The repeatOnLifecycle body that runLifecycleBlock (PairingCoroutine.kt) starts, under the names it
// uses.

/** lifecycle LifecycleOwner as runLifecycleBlock takes it. */
interface TaskOwner

/** lifecycle repeatOnLifecycle's main-thread body: runs [block] in a child scope on the caller's context. */
class MainThreadTask(
    private val owner: TaskOwner,
    private val scope: CoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = coroutineScope { block() }
}
