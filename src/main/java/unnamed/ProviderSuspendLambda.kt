package unnamed

import ai.minovel.provider.DevicePresenceJobService
import ai.minovel.provider.InferenceService
import ai.minovel.provider.MainActivity
import ai.minovel.provider.ProviderService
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.CancellationException

// The obfuscated Kotlin runtime types this merged lambda was decompiled with, joined to the real ones.
private typealias iq = Continuation<Any?>
private typealias e90 = Function2<Any?, Any?, Any?>
private typealias dr = CoroutineScope
private typealias jl0 = Job
private typealias td1 = ProducerScope<Any?>
private typealias q70 = FlowCollector<Any?>

// The tree's types under the names the cases use.
private typealias ActivityBlockLambdas = BackgroundTask
private typealias UsageSample = SystemStats
private typealias PresenceManager = DeviceTelemetry
private typealias EventLog = EventBus
private typealias LogEvent = ProgressInfo
private typealias InferenceWorker = InferenceEngine
private typealias ModelProfile = LoadRequest
private typealias ContextBlockLambdas = TranslationTaskLambda
private typealias GenerateCallbackLambdas = RequestOptions
private typealias GenerateOptionLambdas = ResponseHandler

/**
 * Several suspend lambda bodies kept in one class; [switchId] selects which body
 * [create] copies and [n] runs.
 */
class ProviderSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * 0 means not yet started; 1 and 2 mark the resume points a body left off at. Any other value
     * reaches the ub.u branch and returns null.
     */
    var label = 0
    val switchId: Int
    var state: Any? = null
    val captured: Any?

    constructor(state: Any?, captured: Any?, completion: iq?, switchId: Int) : super(2, completion) {
        this.switchId = switchId
        this.state = state
        this.captured = captured
    }

    constructor(captured: Any?, completion: iq?, switchId: Int) : super(2, completion) {
        this.switchId = switchId
        this.captured = captured
    }

    /**
     * Switch ids 0, 1, 3, 6, 7, 8, 10 and 12 take the incoming [state]. Ids 2, 5, 9, 11 and 13
     * keep this instance's [state], and id 4 keeps none, so for those the argument is ignored.
     */
    override fun create(completion: iq?, state: Any?): iq {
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
     * p2 is the completion and p1 the incoming state. The cast for p1 depends on the switch id, so
     * a wrong argument type fails here with ClassCastException before the body runs.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val a = e42.a
        return when (switchId) {
            0 -> (create(p2 as iq, p1 as td1) as ProviderSuspendLambda).n(a)
            1 -> (create(p2 as iq, p1 as q70) as ProviderSuspendLambda).n(a)
            7 -> (create(p2 as iq, p1 as td1) as ProviderSuspendLambda).n(a)
            12 -> (create(p2 as iq, p1) as ProviderSuspendLambda).n(a)
            else -> (create(p2 as iq, p1 as dr) as ProviderSuspendLambda).n(a)
        }
    }

    /** Runs the body; a failed resume reaches it as a Result, which ea3.b rethrows. */
    override fun invokeSuspend(result: Result<Any?>): Any? = n(if (result.isFailure) result else result.getOrNull())

    fun n(result: Any?): Any? {
        when (switchId) {
            0 -> {
                val producer = state as td1
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        // Cleared before the call so the instance holds no reference to the
                        // producer while suspended.
                        state = null
                        label = 1
                        if ((captured as ik).a(producer, this) == suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            1 -> {
                val collector = state as q70
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        state = null
                        label = 1
                        if ((captured as kk).c(collector, this) == suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            2 -> {
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        label = 1
                        // Presence is sent only when enabled, the provider is not running and no
                        // refresh is in progress; otherwise the job still finishes below.
                        val refresh =
                            if (PresenceManager.enabled && !PresenceManager.providerRunning && !PresenceManager.refreshing) {
                                PresenceManager.sendPresence(false, this)
                            } else {
                                e42.a
                            }
                        if (refresh === suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                (state as DevicePresenceJobService).jobFinished(captured as JobParameters, false)
                return e42.a
            }
            3 -> {
                val scope = state as dr
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> ea3.b(result)
                    1 -> {
                        ea3.b(result)
                        Ticker.tick(captured as Ticker)
                    }
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                while (om2.d(scope)) {
                    state = scope
                    label = 1
                    if (ss2.a(1000L, this) == suspended) return suspended
                    Ticker.tick(captured as Ticker)
                }
                return e42.a
            }
            4 -> {
                val suspended = er.COROUTINE_SUSPENDED
                val iterator: Iterator<*>
                when (label) {
                    0 -> {
                        ea3.b(result)
                        iterator = (captured as InferenceService).workers.values.iterator()
                    }
                    1 -> {
                        // The iterator is kept in [state] so a resumed run continues with the next
                        // worker. Workers stop one at a time, and an empty map returns at once.
                        iterator = state as Iterator<*>
                        ea3.b(result)
                    }
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                while (iterator.hasNext()) {
                    state = iterator
                    label = 1
                    if ((iterator.next() as InferenceWorker).stop(this) === suspended) return suspended
                }
                return e42.a
            }
            5 -> {
                val engine = state as LlmEngine
                val profile = captured as ModelProfile
                val suspended = er.COROUTINE_SUSPENDED
                val resp: Any?
                if (label == 2) {
                    ea3.b(result)
                    resp = result
                } else {
                    when (label) {
                        0 -> {
                            ea3.b(result)
                            label = 1
                            val load = lg2.b(et.T, ContextBlockLambdas(engine, profile, null, 4), this)
                            if (load === suspended) return suspended
                        }
                        1 -> ea3.b(result)
                        else -> {
                            ub.u("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                    }

                    // The expected sum is 3 + 4 = 7, so the prompt's own numbers fix the answer
                    // that is checked.
                    val msgs = fn.d(ChatMessage("user",
                        "From the text \"Customer Maria has 3 blue and 4 green items\", return one JSON object with ok=true, name=\"Maria\" (name only) and sum=7. No explanation."))
                    label = 2
                    resp = engine.generate(msgs, null, 48, GenerateCallbackLambdas(8), GenerateOptionLambdas(9), this)
                    if (resp === suspended) return suspended
                }
                resp as GenerationResult
                // Checked before the speed test, so the speed test runs only after the answer is
                // checked.
                AnswerCheck.verify(resp.text)
                val perf = resp.stats
                // Fails with IllegalArgumentException when decode speed is below the profile's
                // minimum. Otherwise the stats are the result.
                require(perf.decodeTokensPerSecond >= profile.requirements.minDecodeTokensPerSecond) {
                    "decode ${perf.decodeTokensPerSecond} tok/s is below useful minimum"
                }
                return perf
            }
            6 -> {
                val activity = captured as MainActivity
                val scope = state as dr
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        // Cleared only on first entry, never on resume.
                        activity.systemStatsSampler.value.apply {
                            lastCpuTimes = null
                            lastElapsedTime = null
                            lastProcessCpuTime = null
                        }
                    }
                    1 -> {
                        ea3.b(result)
                        // Label 1 resumes with the fresh sample. Label 2 falls through so the
                        // scope is checked again before the next read.
                        return updateLoop(activity, scope, result, suspended)
                    }
                    2 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }

                if (!om2.d(scope)) return e42.a
                label = 1
                val read = lg2.b(bz.a, ActivityBlockLambdas(activity, null, 5), this)
                if (read === suspended) return suspended
                return updateLoop(activity, scope, read, suspended)
            }
            7 -> {
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        val state = state as td1
                        val seen = AtomicBoolean(false)
                        val ctx = PullListenerLambdas(16)
                        val rc = try {
                            ModelRuntime.engine.pull(captured as ModelPullInput, ctx)
                        } catch (e: Throwable) {
                            state.e(PullFailure(-1, e.message ?: e.toString()))
                            state.c0(null)
                            return e42.a
                        }

                        when {
                            // Code 0 posts success and -100006 posts nothing. Every other code
                            // posts a failure carrying that code.
                            rc == 0 -> state.U.e(PullSuccess)
                            rc != -100006 -> state.U.e(PullFailure(rc, "geniex_model_pull failed (rc=$rc)"))
                        }
                        // Called on the success path as well as the failure path.
                        state.c0(null)
                        label = 1
                        if (s83.a(state, CloseActionLambdas(4, seen), this) === suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            8 -> {
                val scope = state as dr
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> ea3.b(result)
                    1 -> {
                        ea3.b(result)
                        (captured as SessionHost).update()
                    }
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                while (om2.d(scope)) {
                    state = scope
                    label = 1
                    if (ss2.a(125L, this) === suspended) return suspended
                    (captured as SessionHost).update()
                }
                return e42.a
            }
            9 -> {
                val service = captured as ProviderService
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        val peerJob = state as jl0?
                        if (peerJob != null) {
                            label = 1
                            peerJob.f(null)
                            if (peerJob.D(this) === suspended) return suspended
                        }
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                EventLog.post(LogEvent(
                    "Stopped",
                    "Provider stopped by user",
                ))
                PresenceManager.setProviderState(null, false)
                // Released only when held; releasing an unheld wake lock throws.
                service.wakeLock?.takeIf { it.isHeld }?.release()
                service.wakeLock = null
                // 1 is STOP_FOREGROUND_REMOVE, which also removes the notification. This happens
                // before stopSelf.
                service.stopForeground(1)
                service.stopSelf()
                return e42.a
            }
            10 -> {
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        label = 1
                        if ((captured as e90).y(state as dr, this) === suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            11 -> {
                val host = state as SessionHost
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        val key = d31.a(host.sessions, captured as SessionId) as HostedSession
                        (host.sessionIndex as ConcurrentHashMap<*, *>).entries.removeIf { (_, value) ->
                            value === key
                        }
                        label = 1
                        if (key.close(this) === suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            12 -> {
                val t = state
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        state = null
                        label = 1
                        if ((captured as q70).a(t, this) === suspended) return suspended
                    }
                    1 -> ea3.b(result)
                    else -> { ub.u("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                return e42.a
            }
            else -> {
                val assetPath = captured as String
                val context = state as Context
                val suspended = er.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        ea3.b(result)
                        // Only the last path segment is kept, so assets sharing a file name share
                        // one cache file.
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
                        return Whisper.loadModel(context, modelFile.absolutePath, this)
                            .let { if (it === suspended) suspended else it }
                    }
                    1 -> {
                        ea3.b(result)
                        return result
                    }
                    else -> {
                        ub.u("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }

    private fun updateLoop(
        activity: MainActivity,
        scope: dr,
        pending: Any?,
        suspended: Any?,
    ): Any? {
        var result = pending
        while (true) {
            val metrics = result as UsageSample
            activity.cpuUsageText.text = when {
                // The % sign here lies outside the format string, so it needs no escaping; "%%" is
                // used where it falls inside.
                metrics.deviceCpuPercent != null -> "Phone · ${"%.0f".format(Locale.US, metrics.deviceCpuPercent)}%"
                metrics.cpuPending -> "Phone · —"
                else -> "Phone · n/a"
            }
            activity.cpuAppUsageText.text = metrics.appCpuPercent?.let {
                String.format(Locale.US, "Lumio · %.0f%%", it)
            } ?: "Lumio · —"
            activity.cpuUsageGraph.addSample(metrics.deviceCpuPercent, metrics.appCpuPercent)
            // For example, 1 610 612 736 bytes gives 1536 MB, which is shown as "1.5 GB"; 536 870
            // 912 bytes gives "512 MB".
            val rssMb = metrics.appRssBytes / (1024f * 1024f)
            val deviceUsed = metrics.deviceUsedBytes
            val deviceTotal = metrics.deviceTotalBytes
            // Needs both values and a positive total, so it never divides by zero. For example, 3
            // GiB used of 8 GiB gives 37.5, shown as "38%".
            val devicePct = if (deviceUsed != null && deviceTotal != null && deviceTotal > 0L) {
                deviceUsed.toFloat() / deviceTotal * 100f
            } else {
                null
            }
            // Null when the total is missing or zero, which leaves a gap in the graph instead of a
            // bad value.
            val appPct = deviceTotal?.takeIf { it > 0L }?.let { total -> metrics.appRssBytes.toFloat() / total * 100f }
            activity.ramUsageText.text = devicePct?.let {
                String.format(Locale.US, "Phone · %.0f%%", it)
            } ?: "Phone · n/a"
            activity.ramAppUsageText.text = if (rssMb >= 1024f) {
                "Lumio · ${"%.1f".format(Locale.US, rssMb / 1024f)} GB"
            } else {
                "Lumio · ${"%.0f".format(Locale.US, rssMb)} MB"
            }
            activity.ramUsageGraph.addSample(devicePct, appPct)
            (activity.cpuUsageText.parent?.parent as? View)?.contentDescription =
                "CPU: ${activity.cpuUsageText.text}; ${activity.cpuAppUsageText.text}"
            (activity.ramUsageText.parent?.parent as? View)?.contentDescription =
                "RAM: ${activity.ramUsageText.text}; ${activity.ramAppUsageText.text}"

            // [state] and [label] = 2 are saved before waiting, so a resume passes through n and
            // re-checks the scope before reading.
            val sample = this
            sample.state = scope
            sample.label = 2
            if (ss2.a(1000L, sample) === suspended) return suspended
            // Also checked when the wait did not suspend, so a finished scope ends the loop either
            // way.
            if (!om2.d(scope)) return e42.a
            sample.label = 1
            val next = lg2.b(bz.a, ActivityBlockLambdas(activity, null, 5), sample)
            if (next === suspended) return suspended
            result = next
        }
    }

    // The obfuscated Kotlin runtime functions the cases call, joined to the real ones. A suspend
    // call made with an explicit continuation runs on that continuation (see [resume]).
    private object e42 { val a: Unit = Unit }
    private object er { val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED }
    private object ea3 { fun b(result: Any?) { if (result is Result<*>) result.getOrThrow() } }
    private object ub { fun u(message: String): Nothing = throw IllegalStateException(message) }
    private object om2 { fun d(scope: CoroutineScope): Boolean = scope.isActive }
    private object ss2 { fun a(millis: Long, continuation: Continuation<*>): Any? = resume(continuation) { delay(millis) } }
    private object lg2 {
        @Suppress("UNCHECKED_CAST")
        fun b(context: CoroutineContext, block: Any, continuation: Continuation<*>): Any? =
            resume(continuation) { withContext(context, block as suspend CoroutineScope.() -> Any?) }
    }
    private object bz { val a = Dispatchers.Default }
    private object et { val T = Dispatchers.IO }
    private object s83 { fun a(scope: ProducerScope<*>, block: () -> Unit, continuation: Continuation<*>): Any? = resume(continuation) { scope.awaitClose(block) } }
    private object fn { fun <T> d(element: T): List<T> = listOf(element) }
    private object d31 { fun <K, V> a(map: Map<K, V>, key: K): V = map.getValue(key) }

    // The types that the remaining cases name: kotlinx channel-flow internals and sessions.
    private interface ik { fun a(scope: ProducerScope<Any?>, continuation: Continuation<*>): Any? }
    private interface kk { fun c(collector: FlowCollector<Any?>, continuation: Continuation<*>): Any? }
    private interface Ticker {
        fun tick()
        companion object { fun tick(ticker: Ticker) = ticker.tick() }
    }
    /** The self-test answer check (case 5) under the name the case uses. */
    private object AnswerCheck {
        fun verify(text: String) = requireSelfTestAnswer(text)
    }
    /** The GenieX SDK (case 7), which the case reaches under ModelRuntime, a name of the runtime kinds too. */
    private object ModelRuntime { val engine = GenieXEngine }
    /** The progress listener of a GenieX pull (case 7); kind 16 ignores the progress. */
    private class PullListenerLambdas(val kind: Int) : (Long, Long) -> Unit {
        override fun invoke(done: Long, total: Long) {}
    }
    private class CloseActionLambdas(val kind: Int, val closed: AtomicBoolean) : () -> Unit {
        override fun invoke() = closed.set(true)
    }
    private interface SessionId
    private interface HostedSession { fun close(continuation: Continuation<*>): Any? }
    private interface SessionHost {
        val sessions: Map<SessionId, HostedSession>
        val sessionIndex: Any
        fun update()
    }
}

@Suppress("UNCHECKED_CAST")
private fun resume(continuation: Continuation<*>, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)

// Members the cases read under other names, joined to the tree's members.
private val InferenceService.workers: Map<String, InferenceEngine> get() = engines
private fun InferenceEngine.stop(continuation: Continuation<*>): Any? = resume(continuation) { close() }
private val DeviceTelemetry.providerRunning: Boolean get() = sessionActive
private fun DeviceTelemetry.sendPresence(onlyIfChanged: Boolean, continuation: Continuation<*>): Any? =
    resume(continuation) { sendPresence(onlyIfChanged) }
private fun DeviceTelemetry.setProviderState(config: LoadRequest?, active: Boolean) = setActiveSession(config, active)
private fun Job.f(cause: CancellationException?) = cancel(cause)
private fun Job.D(continuation: Continuation<*>): Any? = resume(continuation) { join() }
private fun ProducerScope<Any?>.e(element: Any?) = trySend(element)
private fun ProducerScope<Any?>.c0(cause: Throwable?) = close(cause)
private val ProducerScope<Any?>.U: ProducerScope<Any?> get() = this
private fun Function2<Any?, Any?, Any?>.y(p1: Any?, p2: Any?): Any? = invoke(p1, p2)
private fun FlowCollector<Any?>.a(value: Any?, continuation: Continuation<*>): Any? = resume(continuation) { emit(value) }
private fun Whisper.loadModel(context: Context, path: String, continuation: Continuation<*>): Any? =
    resume(continuation) { loadModel(context, path) }
private val BenchmarkResult.decodeTokensPerSecond: Double get() = decodeTps
private fun LlmProvider.generate(
    messages: List<ChatMessage>, tools: String?, maxTokens: Int, onStart: () -> Unit, onToken: (String) -> Unit,
    continuation: Continuation<*>,
): Any? = resume(continuation) { generate(messages, tools, maxTokens, onStart, onToken) }
private val LoadRequest.requirements: ProviderModel get() = model
private val ProviderModel.minDecodeTokensPerSecond: Double get() = minimumUsefulDecodeTokensPerSecond
