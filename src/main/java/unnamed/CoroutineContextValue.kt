package unnamed

import android.os.Handler

/**
 * kotlinx-coroutines-android's HandlerContext under the name the code uses: the main-thread dispatcher
 * whose [handler] runs the posted tasks (StatusUpdateCallback kind 0 removes one when it is cancelled).
 * Library piece: only what the callers read.
 */
open class CoroutineContextValue(@JvmField val handler: Handler)
