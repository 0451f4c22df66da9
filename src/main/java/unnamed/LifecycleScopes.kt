package unnamed

import ai.minovel.provider.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest

/** The main screen's coroutine scope, which ends with the activity. */
object LifecycleScopes {
    @JvmStatic
    fun lifecycleScope(activity: MainActivity): CoroutineScope = activity.lifecycleScope
}

/** Runs [block] each time the activity is started, and cancels it when the activity stops. */
suspend fun runWithLifecycle(activity: MainActivity, block: suspend CoroutineScope.() -> Unit) {
    activity.started.collectLatest { started ->
        if (started) coroutineScope { block() }
    }
}
