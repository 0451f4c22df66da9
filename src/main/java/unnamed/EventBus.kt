package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * The process-wide sharing status: one [MutableStateFlow] of [ProgressInfo] that the service, the
 * gateway client and the runtimes update and that the main screen and telemetry collect.
 *
 * Also called EventBus, EventBus and providerBus; the flow is reachable as
 * mutableProgress, progress, status, states, state and mutableState, and as [events] for
 * collectors (events.source is the same flow).
 */
object EventBus {
    @JvmField
    val mutableProgress: MutableStateFlow<ProgressInfo> = MutableStateFlow(ProgressInfo())

    val progress: MutableStateFlow<ProgressInfo> get() = mutableProgress
    val status: MutableStateFlow<ProgressInfo> get() = mutableProgress
    val states: MutableStateFlow<ProgressInfo> get() = mutableProgress
    val state: MutableStateFlow<ProgressInfo> get() = mutableProgress
    val mutableState: MutableStateFlow<ProgressInfo> get() = mutableProgress

    /** Status updates for collectors; a StateFlow, so it never completes. */
    @JvmField
    val events: StatusEvents = StatusEvents(mutableProgress)

    /** `providerBus.stateHolder.current()` reads the current status. */
    val stateHolder: EventBus get() = this

    @JvmStatic
    fun current(): ProgressInfo = mutableProgress.value

    @JvmStatic
    fun set(value: ProgressInfo) {
        mutableProgress.value = value
    }

    fun update(function: (ProgressInfo) -> ProgressInfo) = mutableProgress.update(function)

    /**
     * A status ([ProgressInfo]) replaces the current one; a status update (a function from status
     * to status) is applied to it. Anything else is ignored.
     */
    @JvmStatic
    fun post(event: Any?) {
        when (event) {
            is ProgressInfo -> set(event)
            is Function1<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                val function = event as (ProgressInfo) -> ProgressInfo
                mutableProgress.update(function)
            }
        }
    }

    @JvmStatic
    fun publish(event: Any?) = post(event)

    /** A read-only view of the status flow; [source] is the flow itself. */
    class StatusEvents(@JvmField val source: StateFlow<ProgressInfo>) : StateFlow<ProgressInfo> by source
}

/** The status store under the name ProviderApplication uses. */
val providerBus: EventBus get() = EventBus
