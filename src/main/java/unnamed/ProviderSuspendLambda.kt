/*
 * Runs one of fourteen coroutine bodies as a hand-written state machine. switchId picks the body,
 * create builds a fresh instance that carries the per-call argument in state and the closed-over
 * value in captured, and invoke or invokeSuspend enters runBody. Before a suspending call, a body
 * stores label and any live locals in fields and returns COROUTINE_SUSPENDED, so the resume
 * re-enters runBody at the matching branch. The bodies forward to captured blocks, run periodic
 * loops, close engines, self-test a model, refresh CPU and RAM views, report a model pull, stop
 * the provider service and cache a bundled model before loading it. The file-level helpers at the
 * end let each real suspend call be made with an explicit continuation.
 */
package unnamed

import ai.minovel.provider.DevicePresenceJobService
import ai.minovel.provider.InferenceService
import ai.minovel.provider.MainActivity
import ai.minovel.provider.ProviderService
import android.app.Service
import android.app.job.JobParameters
import android.content.Context
import android.view.View
import dev.ffmpegkit.whisper.Whisper
import com.geniex.sdk.GenieXEngine
import com.geniex.sdk.bean.ModelPullInput
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Several suspend lambda bodies kept in one class; [switchId] selects which body
 * [create] copies and [runBody] runs.
 */
class ProviderSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * 0 means not yet started; 1 and 2 mark the resume points a body left off at. Any other value
     * throws IllegalStateException.
     */
    var label = 0
    /**
     * Fixed at construction and read by create, invoke and runBody. Every value outside 0 to 12
     * runs the asset-copy body.
     */
    val switchId: Int
    /**
     * Holds the per-run argument (scope, collector, job, host or context) and, in the loop bodies,
     * a local kept across a suspension, such as the iterator in body 4. Bodies 0, 1 and 12 clear
     * it once they have read it.
     */
    var state: Any? = null
    /**
     * The value the body closes over. Its type depends on switchId: a block, an InferenceService,
     * a MainActivity, a ModelPullInput, a session id or an asset path.
     */
    val captured: Any?

    constructor(state: Any?, captured: Any?, completion: Continuation<Any?>?, switchId: Int) : super(2, completion) {
        this.switchId = switchId
        this.state = state
        this.captured = captured
    }

    /**
     * Leaves state null. create fills it afterwards with the invocation argument when the body
     * needs one.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, switchId: Int) : super(2, completion) {
        this.switchId = switchId
        this.captured = captured
    }

    /**
     * Returns a new instance with label 0, so each invocation starts from the top. Bodies 2, 5, 9,
     * 11 and 13 ignore the state argument and copy this.state. Body 4 keeps neither, because it
     * reads everything from captured.
     */
    override fun create(completion: Continuation<Any?>?, state: Any?): Continuation<Any?> {
        return when (switchId) {
            0 -> (ProviderSuspendLambda(captured, completion, 0).also { it.state = state })
            1 -> (ProviderSuspendLambda(captured, completion, 1).also { it.state = state })
            2 -> (ProviderSuspendLambda(this.state, captured, completion, 2))
            3 -> (ProviderSuspendLambda(captured, completion, 3).also { it.state = state })
            4 -> (ProviderSuspendLambda(captured, completion, 4))
            5 -> (ProviderSuspendLambda(this.state, captured, completion, 5))
            6 -> (ProviderSuspendLambda(captured, completion, 6).also { it.state = state })
            7 -> (ProviderSuspendLambda(captured, completion, 7).also { it.state = state })
            8 -> (ProviderSuspendLambda(captured, completion, 8).also { it.state = state })
            9 -> (ProviderSuspendLambda(this.state, captured, completion, 9))
            10 -> (ProviderSuspendLambda(captured, completion, 10).also { it.state = state })
            11 -> (ProviderSuspendLambda(this.state, captured, completion, 11))
            12 -> (ProviderSuspendLambda(captured, completion, 12).also { it.state = state })
            else -> (ProviderSuspendLambda(this.state, captured, completion, 13))
        }
    }

    /**
     * Called as a two-argument suspend function: p1 is the receiver and p2 the caller's
     * continuation. The casts check the receiver type per body, and body 12 accepts any value,
     * which it later emits. The return value is the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (switchId) {
            0 -> (create(p2 as Continuation<Any?>, p1 as ProducerScope<Any?>) as ProviderSuspendLambda).runBody(Unit)
            1 -> (create(p2 as Continuation<Any?>, p1 as FlowCollector<Any?>) as ProviderSuspendLambda).runBody(Unit)
            7 -> (create(p2 as Continuation<Any?>, p1 as ProducerScope<Any?>) as ProviderSuspendLambda).runBody(Unit)
            12 -> (create(p2 as Continuation<Any?>, p1) as ProviderSuspendLambda).runBody(Unit)
            else -> (create(p2 as Continuation<Any?>, p1 as CoroutineScope) as ProviderSuspendLambda).runBody(Unit)
        }
    }

    /** Runs the body; a failed resume reaches it as a Result, which throwOnFailure rethrows. */
    override fun invokeSuspend(result: Result<Any?>): Any? = runBody(if (result.isFailure) result else result.getOrNull())

    /**
     * Each branch reads label. 0 runs from the top, and 1 or 2 resumes after the matching suspend
     * point, where throwOnFailure first rethrows a failure passed in by the resume. label is
     * always set before a callee can suspend; otherwise the resume would rerun the start of the
     * body.
     */
    fun runBody(result: Any?): Any? {
        when (switchId) {
            0 -> {
                // Body 0 hands the producer scope to the captured block. state is cleared before
                // the call, so this object does not keep the scope while suspended. On resume with
                // label 1, the block has finished and the body returns Unit.
                val producer = state as ProducerScope<Any?>
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        state = null
                        label = 1
                        if ((captured as ProducerBlock).invoke(producer, this) == suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                // Same shape as body 0, for a flow collector and a CollectorBlock.
                val collector = state as FlowCollector<Any?>
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        state = null
                        label = 1
                        if ((captured as CollectorBlock).invoke(collector, this) == suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        label = 1
                        // Presence is sent only when telemetry is enabled, no session is active
                        // and no refresh is running. Otherwise refresh is Unit and the job
                        // finishes at once.
                        val refresh =
                            if (DeviceTelemetry.enabled && !DeviceTelemetry.sessionActive && !DeviceTelemetry.refreshing) {
                                DeviceTelemetry.sendPresence(false, this)
                            } else {
                                Unit
                            }
                        // After the send, whether it ran directly or resumed, control reaches
                        // jobFinished with needsReschedule false.
                        if (refresh === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (state as DevicePresenceJobService).jobFinished(captured as JobParameters, false)
                return Unit
            }
            3 -> {
                // A one-second ticker that delays 1000 ms and then calls tick until the scope is
                // no longer active. A resume with label 1 runs the tick that follows the delay
                // inside the when, and then the loop rechecks isActive.
                val scope = state as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> throwOnFailure(result)
                    1 -> {
                        throwOnFailure(result)
                        (captured as Ticker).tick()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The scope is saved again on each pass because the resumed instance reads it back
                // from state.
                while (scope.isActive) {
                    state = scope
                    label = 1
                    if (delay(1000L, this) == suspended) return suspended
                    (captured as Ticker).tick()
                }
                return Unit
            }
            4 -> {
                val suspended = COROUTINE_SUSPENDED
                val iterator: Iterator<*>
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        // Closes the service's engines in turn. The iterator is kept in state, so
                        // a resume continues with the next engine rather than starting over. An
                        // empty map returns Unit at once.
                        iterator = (captured as InferenceService).engines.values.iterator()
                    }
                    1 -> {
                        iterator = state as Iterator<*>
                        throwOnFailure(result)
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (iterator.hasNext()) {
                    state = iterator
                    label = 1
                    if ((iterator.next() as InferenceEngine).close(this) === suspended) return suspended
                }
                return Unit
            }
            5 -> {
                // A load-then-generate self-test. Label 1 means the load on Dispatchers.IO has
                // finished. Label 2 means generation has finished and result already holds the
                // ChatResponse.
                val engine = state as LlmProvider
                val profile = captured as LoadRequest
                val suspended = COROUTINE_SUSPENDED
                val resp: Any?
                if (label == 2) {
                    throwOnFailure(result)
                    resp = result
                } else {
                    when (label) {
                        0 -> {
                            throwOnFailure(result)
                            label = 1
                            // The load runs through a TranslationTaskLambda of kind 4. Its return
                            // value is not used; only completion matters.
                            val load = withContext(Dispatchers.IO, TranslationTaskLambda(engine, profile, null, 4), this)
                            if (load === suspended) return suspended
                        }
                        1 -> throwOnFailure(result)
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }

                    // A fixed prompt whose reply text goes to AnswerCheck.verify. A failing check
                    // throws before the speed check runs.
                    val msgs = listOf(ChatMessage("user",
                        "From the text \"Customer Maria has 3 blue and 4 green items\", return one JSON object with ok=true, name=\"Maria\" (name only) and sum=7. No explanation."))
                    label = 2
                    // No tools are passed and output is capped at 48 tokens, so the self-test
                    // reply stays short.
                    resp = engine.generate(msgs, null, 48, NoOpCallback(8), NoOpTextCallback(9), this)
                    if (resp === suspended) return suspended
                }
                resp as ChatResponse
                AnswerCheck.verify(resp.text)
                val perf = resp.stats
                // Throws IllegalArgumentException when decode speed is below the model's minimum;
                // for example, 4.2 tok/s against a minimum of 5 fails. Otherwise the stats become
                // the body's result.
                require(perf.decodeTps >= profile.model.minimumUsefulDecodeTokensPerSecond) {
                    "decode ${perf.decodeTps} tok/s is below useful minimum"
                }
                return perf
            }
            6 -> {
                // Clears the sampler's previous CPU readings so the next sample starts without
                // them. The body then alternates a stats read on Dispatchers.Default with
                // updateLoop. Label 1 resumes with a fresh reading and label 2 after the
                // one-second wait.
                val activity = captured as MainActivity
                val scope = state as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        activity.systemStatsSampler.value.apply {
                            lastCpuTimes = null
                            lastElapsedTime = null
                            lastProcessCpuTime = null
                        }
                    }
                    1 -> {
                        throwOnFailure(result)
                        return updateLoop(activity, scope, result, suspended)
                    }
                    // After the wait, falls through to the scope check and a new read, the same
                    // steps updateLoop would have taken.
                    2 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                if (!scope.isActive) return Unit
                label = 1
                val read = withContext(Dispatchers.Default, BackgroundTask(activity, null, 5), this)
                if (read === suspended) return suspended
                return updateLoop(activity, scope, read, suspended)
            }
            7 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        // Runs the pull directly and turns its outcome into at most one channel
                        // message. An exception sends PullFailure with code -1 and closes. rc 0
                        // sends PullSuccess. Any other rc except -100006 sends PullFailure
                        // carrying rc. For -100006 nothing is sent.
                        throwOnFailure(result)
                        val state = state as ProducerScope<Any?>
                        val seen = AtomicBoolean(false)
                        val ctx = PullListenerLambdas(16)
                        val rc = try {
                            GenieXEngine.pull(captured as ModelPullInput, ctx)
                        } catch (e: Throwable) {
                            state.trySend(PullFailure(-1, e.message ?: e.toString()))
                            state.close(null)
                            return Unit
                        }

                        when {
                            rc == 0 -> state.trySend(PullSuccess)
                            rc != -100006 -> state.trySend(PullFailure(rc, "geniex_model_pull failed (rc=$rc)"))
                        }
                        // The channel is already closed, so awaitClose returns without waiting for
                        // a consumer; its action sets seen.
                        state.close(null)
                        label = 1
                        if (state.awaitClose(CloseActionLambdas(4, seen), this) === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            8 -> {
                // Same loop shape as body 3 with a 125 ms period, calling update on the captured
                // host about eight times a second.
                val scope = state as CoroutineScope
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> throwOnFailure(result)
                    1 -> {
                        throwOnFailure(result)
                        (captured as SessionHost).update()
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (scope.isActive) {
                    state = scope
                    label = 1
                    if (delay(125L, this) === suspended) return suspended
                    (captured as SessionHost).update()
                }
                return Unit
            }
            9 -> {
                // If state holds a job, it is cancelled and joined first, so the job has completed
                // before the Stopped event, telemetry reset and wake-lock release. A null job goes
                // straight to teardown.
                val service = captured as ProviderService
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val peerJob = state as Job?
                        if (peerJob != null) {
                            label = 1
                            peerJob.cancel(null)
                            if (peerJob.join(this) === suspended) return suspended
                        }
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                EventBus.post(ProgressInfo(
                    "Stopped",
                    "Provider stopped by user",
                ))
                DeviceTelemetry.setActiveSession(null, false)
                // The isHeld check skips release for a lock that is no longer held. The field is
                // cleared either way.
                service.wakeLock?.takeIf { it.isHeld }?.release()
                service.wakeLock = null
                // Also removes the notification. This happens before stopSelf.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
                return Unit
            }
            10 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        // Body 10 runs the captured block with the scope as receiver and this as
                        // its continuation. The block's value is dropped and the body returns
                        // Unit.
                        label = 1
                        if ((captured as Function2<Any?, Any?, Any?>).invoke(state as CoroutineScope, this) === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            11 -> {
                // Removes a hosted session. The session is looked up by the captured id, every
                // index entry pointing at that instance is removed by identity, and only then is
                // the session closed.
                val host = state as SessionHost
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        // getValue throws NoSuchElementException for an unknown id, before
                        // anything is removed.
                        val key = host.sessions.getValue(captured as SessionId) as HostedSession
                        (host.sessionIndex as ConcurrentHashMap<*, *>).entries.removeIf { (_, value) ->
                            value === key
                        }
                        label = 1
                        if (key.close(this) === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            12 -> {
                // Body 12 emits the value passed to invoke to the captured collector. state is
                // cleared first.
                val t = state
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        state = null
                        label = 1
                        if ((captured as FlowCollector<Any?>).emit(t, this) === suspended) return suspended
                    }
                    1 -> throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            else -> {
                // Copies the asset into the cache directory under its last path segment; for
                // example, "models/base.bin" becomes cacheDir/base.bin. The file is then loaded
                // with Whisper, and the load result is the body's result.
                val assetPath = captured as String
                val context = state as Context
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        throwOnFailure(result)
                        val modelFile = File(context.cacheDir, assetPath.substringAfterLast('/'))
                        // Copied only when absent; later runs reuse the cached copy. The copy is
                        // written to a partial file first, so a failed copy never counts as cached.
                        if (!modelFile.exists()) {
                            val partial = File(modelFile.path + ".part")
                            context.assets.open(assetPath).use { input ->
                                partial.outputStream().use { output ->
                                    input.copyTo(output)
                                }
                            }
                            partial.renameTo(modelFile)
                        }
                        label = 1
                        // label is set to 1 first, so a suspended load resumes into branch 1,
                        // which returns the delivered result.
                        return Whisper.loadModel(context, modelFile.absolutePath, this)
                            .let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        throwOnFailure(result)
                        return result
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }

    /**
     * Refreshes CPU and RAM text, graphs and accessibility descriptions, waits one second, reads
     * again and repeats. It returns COROUTINE_SUSPENDED at any suspension and Unit once the scope
     * is inactive. It is entered from body 6 with a reading already in hand.
     */
    private fun updateLoop(
        activity: MainActivity,
        scope: CoroutineScope,
        pending: Any?,
        suspended: Any?,
    ): Any? {
        var result = pending
        while (true) {
            val metrics = result as SystemStats
            // Shows whole percents; for example, 37.6 becomes "38%". A dash means a CPU reading is
            // pending, and n/a means none is available.
            activity.cpuUsageText.text = when {
                metrics.deviceCpuPercent != null -> "Phone · ${"%.0f".format(Locale.US, metrics.deviceCpuPercent)}%"
                metrics.cpuPending -> "Phone · —"
                else -> "Phone · n/a"
            }
            activity.cpuAppUsageText.text = metrics.appCpuPercent?.let {
                String.format(Locale.US, "Lumio · %.0f%%", it)
            } ?: "Lumio · —"
            activity.cpuUsageGraph.addSample(metrics.deviceCpuPercent, metrics.appCpuPercent)
            // Resident memory in MiB. For example, 1610612736 bytes is 1536 MB, which reaches 1024
            // and is shown as 1.5 GB.
            val rssMb = metrics.appRssBytes / (1024f * 1024f)
            val deviceUsed = metrics.deviceUsedBytes
            val deviceTotal = metrics.deviceTotalBytes
            // Needs both values and a positive total. For example, 3 GB used of 8 GB gives 37.5,
            // shown as 38%.
            val devicePct = if (deviceUsed != null && deviceTotal != null && deviceTotal > 0L) {
                deviceUsed.toFloat() / deviceTotal * 100f
            } else {
                null
            }
            // The app's share of total RAM, used only for the graph. It is null when the total is
            // unknown or zero, which avoids dividing by zero.
            val appPct = deviceTotal?.takeIf { it > 0L }?.let { total -> metrics.appRssBytes.toFloat() / total * 100f }
            activity.ramUsageText.text = devicePct?.let {
                String.format(Locale.US, "Phone · %.0f%%", it)
            } ?: "Phone · n/a"
            activity.ramAppUsageText.text = if (rssMb >= 1024f) {
                "Lumio · ${"%.1f".format(Locale.US, rssMb / 1024f)} GB"
            } else {
                "Lumio · ${"%.0f".format(Locale.US, rssMb)} MB"
            }
            // After the RAM sample, each card's grandparent view, if it is a View, gets a combined
            // description built from the texts just set, for screen readers.
            activity.ramUsageGraph.addSample(devicePct, appPct)
            (activity.cpuUsageText.parent?.parent as? View)?.contentDescription =
                "CPU: ${activity.cpuUsageText.text}; ${activity.cpuAppUsageText.text}"
            (activity.ramUsageText.parent?.parent as? View)?.contentDescription =
                "RAM: ${activity.ramUsageText.text}; ${activity.ramAppUsageText.text}"

            // [state] and [label] = 2 are saved before waiting, so a resume passes through runBody and
            // re-checks the scope before reading.
            state = scope
            label = 2
            if (delay(1000L, this) === suspended) return suspended
            if (!scope.isActive) return Unit
            // label 1 is set before the read, so a resume enters runBody's branch 1, which passes
            // the reading back into updateLoop.
            label = 1
            val next = withContext(Dispatchers.Default, BackgroundTask(activity, null, 5), this)
            if (next === suspended) return suspended
            result = next
        }
    }

    // The types that the remaining cases name: kotlinx channel-flow internals and sessions.
    private interface ProducerBlock { fun invoke(scope: ProducerScope<Any?>, continuation: Continuation<*>): Any? }
    private interface CollectorBlock { fun invoke(collector: FlowCollector<Any?>, continuation: Continuation<*>): Any? }
    /**
     * Implemented by body 3's captured value and called once per second.
     */
    private interface Ticker {
        fun tick()
    }
    /** The self-test answer check (case 5) under the name the case uses. */
    private object AnswerCheck {
        /**
         * Used by body 5 on the generated text; its checks live in requireSelfTestAnswer.
         */
        fun verify(text: String) = requireSelfTestAnswer(text)
    }
    /** The progress listener of a GenieX pull (case 7); kind 16 ignores the progress. */
    private class PullListenerLambdas(val kind: Int) : (Long, Long) -> Unit {
        /**
         * Both counts are ignored, so the pull reports only its final result code.
         */
        override fun invoke(done: Long, total: Long) {}
    }
    /**
     * awaitClose in body 7 runs this once the channel is closed, setting closed to true.
     */
    private class CloseActionLambdas(val kind: Int, val closed: AtomicBoolean) : () -> Unit {
        override fun invoke() = closed.set(true)
    }
    private interface SessionId
    private interface HostedSession { fun close(continuation: Continuation<*>): Any? }
    /**
     * Used by bodies 8 and 11. Body 11 casts sessionIndex to ConcurrentHashMap before removing
     * entries.
     */
    private interface SessionHost {
        val sessions: Map<SessionId, HostedSession>
        val sessionIndex: Any
        fun update()
    }
}

/** Rethrows the failure that a resume passed in as a Result. */
private fun throwOnFailure(result: Any?) {
    // Only a failed Result throws. A success Result or a plain value passes without effect.
    if (result is Result<*>) result.getOrThrow()
}

/**
 * Runs [block] with [continuation] as its completion, as a compiled suspend call does: the result,
 * or COROUTINE_SUSPENDED when the block suspended and will resume [continuation] later.
 */
@Suppress("UNCHECKED_CAST")
private fun callWith(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

// The suspend calls of the cases, made with an explicit continuation.
private fun delay(millis: Long, continuation: Continuation<*>): Any? = callWith(continuation) { delay(millis) }
/**
 * The block is cast to a suspend CoroutineScope lambda, so callers must pass such a lambda, as the
 * BackgroundTask and TranslationTaskLambda arguments are used here.
 */
@Suppress("UNCHECKED_CAST")
private fun withContext(context: CoroutineContext, block: Any, continuation: Continuation<*>): Any? =
    callWith(continuation) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
private fun ProducerScope<*>.awaitClose(block: () -> Unit, continuation: Continuation<*>): Any? =
    callWith(continuation) { awaitClose(block) }
/**
 * Closing may suspend, which is why body 4 saves its iterator before each call.
 */
private fun InferenceEngine.close(continuation: Continuation<*>): Any? = callWith(continuation) { close() }
private fun DeviceTelemetry.sendPresence(onlyIfChanged: Boolean, continuation: Continuation<*>): Any? =
    callWith(continuation) { sendPresence(onlyIfChanged) }
/**
 * Waits for the job to complete after cancel, without throwing for the cancellation.
 */
private fun Job.join(continuation: Continuation<*>): Any? = callWith(continuation) { join() }
private fun FlowCollector<Any?>.emit(value: Any?, continuation: Continuation<*>): Any? = callWith(continuation) { emit(value) }
private fun Whisper.loadModel(context: Context, path: String, continuation: Continuation<*>): Any? =
    callWith(continuation) { loadModel(context, path) }
/**
 * Passes the two callbacks through unchanged; body 5 supplies no tools and a 48-token cap.
 */
private fun LlmProvider.generate(
    messages: List<ChatMessage>, tools: String?, maxTokens: Int, onStart: () -> Unit, onToken: (String) -> Unit,
    continuation: Continuation<*>,
): Any? = callWith(continuation) { generate(messages, tools, maxTokens, onStart, onToken) }

