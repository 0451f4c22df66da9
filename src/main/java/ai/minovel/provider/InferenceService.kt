/*
 * Runs model loading, chat, raw inference, benchmarks and shutdown inside a bound service that
 * clients reach through a Messenger. Each incoming message is mapped to an action and run on a
 * background coroutine; every action except INFERENCE runs under one shared mutex, so at most one
 * of those touches the engine maps at a time. The engines and models maps are filled together by
 * loadModel, read by the request handlers, and emptied by closeAll or unbind. Results and failures
 * go back as Messages tagged with the caller's request id, using the most recent replyTo
 * messenger. Before loading, free RAM is checked against an estimate raised by peak memory
 * readings stored from earlier runs.
 */
package ai.minovel.provider

import android.app.ActivityManager
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import unnamed.ChatMessage
import unnamed.EventBus
import unnamed.InferenceAction
import unnamed.InferenceEngine
import unnamed.ModelCatalog
import unnamed.PartialTextCallback
import unnamed.PeakMemoryStore
import unnamed.PeakPssSampler
import unnamed.PeakSample
import unnamed.ProgressUpdate
import unnamed.ThinkingCallback
import unnamed.TranslationTaskLambda
import unnamed.estimateRequiredMemoryMb
import unnamed.isMemoryFailure
import unnamed.putStats
import unnamed.putTimings
import unnamed.rejectStartup
import unnamed.replyInference
import unnamed.Backend
import unnamed.BenchmarkProgressListener
import unnamed.LoadRequest

open class InferenceService : Service() {
    /**
     * SupervisorJob keeps one failed request from cancelling the other coroutines in this scope,
     * including the event collector started in onCreate.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val lock = Mutex()
    /**
     * Lenient decoding ignores unknown keys; defaults are written out and null fields are left out
     * when encoding.
     */
    internal val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }
    /**
     * Keyed by model id and kept in step with models; request handlers need an entry in both maps
     * before they will run.
     */
    internal val engines = LinkedHashMap<String, InferenceEngine>()
    private val peakStore by lazy { PeakMemoryStore(this) }
    private var replyMessenger: Messenger? = null
    private val models = LinkedHashMap<String, LoadRequest>()

    fun peakMemoryStore(): PeakMemoryStore = peakStore
    /**
     * Runs on the main looper; codes that InferenceAction.byValue does not know return false and
     * are left unhandled.
     */
    private val messenger = Messenger(
        Handler(Looper.getMainLooper()) { message ->
            val action = InferenceAction.byValue[message.what] ?: return@Handler false
            handleRequest(message, action)
            true
        }
    )
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    fun handleRequest(incoming: Message, action: InferenceAction) {
        // Copied because the Message may be recycled once the handler returns, while the coroutine
        // reads the data later.
        val bundle = Bundle(incoming.data)
        val requestId = bundle.getInt("request_id")
        // Replies always go to the latest non-null replyTo, so one client's messenger replaces any
        // earlier one.
        if (incoming.replyTo != null) {
            replyMessenger = incoming.replyTo
        }
        scope.launch {
            try {
                when (action) {
                    InferenceAction.LOAD -> sendReply(InferenceEvent.Loaded.value, requestId, lock.withLock { loadModel(bundle) })
                    InferenceAction.CHAT -> sendReply(InferenceEvent.Chat.value, requestId, lock.withLock { runChat(bundle) })
                    InferenceAction.INFERENCE -> replyInference(requestId, ::runInference, bundle)
                    InferenceAction.BENCHMARK -> sendReply(InferenceEvent.Benchmark.value, requestId, lock.withLock { runBenchmark(bundle) })
                    InferenceAction.CLOSE -> sendReply(InferenceEvent.Closed.value, requestId, lock.withLock { closeAll() })
                }
            } catch (failure: Throwable) {
                sendReply(
                    InferenceEvent.Failed.value,
                    requestId,
                    Bundle().apply { putString("error", failure.message) }
                )
            }
        }
    }

    fun sendReply(what: Int, requestId: Int, bundle: Bundle) {
        // The request id is written before the target check, but with no messenger the reply is
        // simply dropped.
        bundle.putInt("request_id", requestId)
        val target = replyMessenger ?: return
        try {
            target.send(Message.obtain(null, what).apply { data = bundle })
        } catch (_: RemoteException) {
            // A dead client is forgotten, so later replies are dropped until a request arrives
            // with a new replyTo.
            replyMessenger = null
        }
    }

    override fun onBind(intent: Intent): IBinder = messenger.binder
    override fun onCreate() {
        super.onCreate()
        scope.launch {
            // Each later status step of this process goes to the client under code 101
            // (TranslationTaskLambda label 1); the first value is the status before any step.
            @Suppress("UNCHECKED_CAST")
            val handOver = TranslationTaskLambda(this@InferenceService, null, 1) as suspend (ProgressUpdate) -> Unit
            EventBus.events.drop(1).collect { handOver(ProgressUpdate(it.title, it.detail)) }
        }
    }
    override fun onDestroy() {
        // Cancels in-flight requests and the event collector together.
        scope.cancel()
        super.onDestroy()
    }
    override fun onUnbind(intent: Intent?): Boolean {
        // Unbinding ends the whole process after clearing the models, which also discards the
        // native engines without calling close on them.
        models.clear()
        stopSelf()
        android.os.Process.killProcess(android.os.Process.myPid())
        return false
    }
    private suspend fun loadModel(bundle: Bundle): Bundle {
        val modelId = bundle.getString("model_id").orEmpty()
        val catalogModel = ModelCatalog.findModelById(modelId) ?: error("unknown inference model")
        val compute = runCatching {
            Backend.valueOf(bundle.getString("compute").orEmpty())
        }.getOrElse { error("invalid inference compute") }
        // Falls back to the catalog's context size only when the key is absent.
        val requestedContext = bundle.getInt("context_tokens", catalogModel.contextSize)
        val model = LoadRequest("", "", "", catalogModel, compute, 1, requestedContext)
        val store = peakMemoryStore()
        val memory = ActivityManager.MemoryInfo()
        store.context.getSystemService(ActivityManager::class.java)?.getMemoryInfo(memory)
        // Converts bytes to decimal megabytes and clamps so the Int conversion cannot overflow.
        val availableRamMb = (memory.availMem / 1_000_000L)
            .coerceAtMost(Int.MAX_VALUE.toLong())
            .toInt()
        val promptTokens = model.contextTokens
        val estimatedMemoryMb = estimateRequiredMemoryMb(catalogModel, promptTokens)
        val keyPrefix = PeakMemoryStore.keyPrefix(model) + ":"
        val preferences = store.preferences
        // Only keys shaped as prefix, context size, then ":peak_pss_mb" count, and only when that
        // context has at least one recorded success and a positive peak.
        val samples = preferences.all.mapNotNull { (key, value) ->
            if (!key.startsWith(keyPrefix) || !key.endsWith(":peak_pss_mb")) return@mapNotNull null
            val sampleContext = key.removePrefix(keyPrefix).removeSuffix(":peak_pss_mb").toIntOrNull()
                ?: return@mapNotNull null
            val successes = preferences.getInt(keyPrefix + sampleContext + ":success", 0)
            val peakPssMb = value as? Int ?: return@mapNotNull null
            if (successes > 0 && peakPssMb > 0) PeakSample(sampleContext, peakPssMb) else null
        }
        // Scale each recorded peak by the context difference and keep the highest projection.
        val bytesPerToken = catalogModel.estimatedKvBytesPerToken
        // For example, a 1500 MB peak recorded at 4096 tokens, a request of 8192 tokens and 131072
        // KV bytes per token give ceil(536.87) = 537 extra MB, so 1500 + 537 + 384 = 2421 MB; with
        // no samples the result is null.
        val projectedMemoryMb = samples.maxOfOrNull { sample ->
            val extraMb = ceil(
                (promptTokens.toLong() - sample.contextTokens) * bytesPerToken.toDouble() / 1E06
            ).toInt()
            (sample.peakPssMb + extraMb).coerceAtLeast(0) + 384
        }
        // The stricter of the static estimate and the largest projection wins; a missing
        // projection counts as zero.
        val requiredMemoryMb = maxOf(estimatedMemoryMb, projectedMemoryMb ?: 0)
        // Startup is refused when Android reports low memory, even if the free figure would be
        // enough.
        val refusal = if (!memory.lowMemory && availableRamMb >= requiredMemoryMb) {
            null
        } else {
            // Integer division, so 8192 tokens reads as 8K and 1000 tokens as 0K.
            val requestedContextK = promptTokens / 1024
            "Selected context ${requestedContextK}K needs about $requiredMemoryMb MB of free RAM; Android provides about $availableRamMb MB now. Context was not reduced \u2014 startup was cancelled before model loading."
        }
        if (refusal != null) {
            rejectStartup(refusal)
        }
        // Any engine already loaded under this id is closed and dropped before the new one loads,
        // so the two are not kept together.
        engines.remove(model.model.id)?.close()
        models.remove(model.model.id)
        val engine = InferenceEngine(applicationContext)
        val sampler = PeakPssSampler(scope)
        sampler.start()
        try {
            val result = engine.load(model)
            val loaded = model.copy(compute = result, backendSummary = engine.backendSummary)
            engines[model.model.id] = engine
            models[model.model.id] = loaded
            // The peak covers the whole load and is taken only after the new engine has been
            // registered.
            val peakPssMb = sampler.stop()
            // A peak is stored only while exactly one model is held, so readings taken with
            // several models resident never enter the history used above.
            if (models.size == 1) {
                store.recordSuccess(loaded, peakPssMb)
            }
            return Bundle().apply {
                putString("compute", result.name)
                putString("backend_summary", engine.backendSummary)
                putStats(this, engine.loadStats)
                putTimings(this, engine.loadTimings)
                putInt("peak_pss_mb", peakPssMb)
                putInt("pid", android.os.Process.myPid())
            }
        } catch (e: Throwable) {
            sampler.stop()
            // Close errors are swallowed so the original load failure is what gets rethrown.
            try {
                engine.close()
            } catch (_: Throwable) {
            }
            // Memory failures are recorded against this model and context so the store can take
            // them into account later.
            if (isMemoryFailure(e)) peakMemoryStore().recordFailure(model)
            throw e
        }
    }

    private suspend fun closeAll(): Bundle {
        // Snapshots the engines before clearing the maps, so handlers that run later already see
        // them gone while each engine is closed.
        val current = engines.values.toList()
        models.clear()
        engines.clear()
        current.forEach { it.close() }
        return Bundle().apply { putBoolean("closed", true) }
    }

    private suspend fun runInference(bundle: Bundle): Bundle {
        val modelId = bundle.getString("model_id").orEmpty()
        val model = models[modelId]
            ?: error("inference runtime is not prepared")
        val engine = engines[modelId]
            ?: error("inference runtime is not loaded")
        // A missing payload decodes from an empty string and fails here; a payload that is not a
        // JSON object fails at jsonObject.
        val request = json.decodeFromString(
            JsonElement.serializer(),
            bundle.getString("payload").orEmpty(),
        ).jsonObject
        val sampler = PeakPssSampler(scope)
        sampler.start()
        try {
            val result = engine.infer(request, modelId)
            val peakPssMb = sampler.stop()
            if (models.size == 1) {
                peakMemoryStore().recordSuccess(model, peakPssMb)
            }
            // The body goes to a temp file in the cache and only its path is returned, which keeps
            // large results out of the Binder transaction.
            val output = File.createTempFile("inference-result-", ".inference.tmp", cacheDir)
            output.writeText(result.body)
            return Bundle().apply {
                putString("result_path", output.absolutePath)
                putString("content_type", result.contentType)
                putInt("status_code", result.statusCode)
                // Usage is sent only when the engine returned it, as its JSON text.
                result.usage?.let { putString("usage", it.toString()) }
                putTimings(this, result.metrics)
                putInt("peak_pss_mb", peakPssMb)
            }
        } catch (e: Throwable) {
            sampler.stop()
            if (isMemoryFailure(e)) peakMemoryStore().recordFailure(model)
            throw e
        }
    }

    private suspend fun runChat(bundle: Bundle): Bundle {
        val modelId = bundle.getString("model_id").orEmpty()
        val model = models[modelId]
            ?: error("inference model is not prepared")
        val engine = engines[modelId]
            ?: error("inference runtime is not loaded")

        Log.i("OmperaInference", "IPC generation received")

        val messages = json.decodeFromString(
            JsonElement.serializer(),
            bundle.getString("messages").orEmpty(),
        ).jsonArray.map { element ->
            val msg = element.jsonObject
            ChatMessage(
                msg["role"]?.jsonPrimitive?.content.orEmpty(),
                msg["content"]?.jsonPrimitive?.content.orEmpty(),
            )
        }
        val requestId = bundle.getInt("request_id")
        val sampler = PeakPssSampler(scope)
        sampler.start()
        try {
            // Both callbacks are given this service and the request id in addition to the model
            // id, messages, tools and token limit.
            val response = engine.chat(
                modelId,
                messages,
                bundle.getString("tools"),
                bundle.getInt("max_tokens"),
                PartialTextCallback(this, requestId),
                ThinkingCallback(this, requestId),
            )
            val peakPssMb = sampler.stop()
            Log.i("OmperaInference", "Generation completed: ${response.stats.completionTokens} tokens")
            // Same single-model rule as in loadModel for storing a successful peak.
            if (models.size == 1) {
                peakMemoryStore().recordSuccess(model, peakPssMb)
            }
            return Bundle().apply {
                putStats(this, response.stats)
                putInt("peak_pss_mb", peakPssMb)
            }
        } catch (e: Throwable) {
            sampler.stop()
            if (isMemoryFailure(e)) peakMemoryStore().recordFailure(model)
            throw e
        }
    }

    private suspend fun runBenchmark(bundle: Bundle): Bundle {
        // A missing model_id looks up a null key, finds nothing, and ends in this error.
        val engine = engines[bundle.getString("model_id")]
            ?: error("Embedding engine is not prepared")
        val sampler = PeakPssSampler(scope)
        sampler.start()
        try {
            // The progress listener receives the request bundle and the running sampler along with
            // this service.
            val report = engine.benchmark(BenchmarkProgressListener(this, bundle, sampler))
            return Bundle().apply {
                putString(
                    "benchmark",
                    json.encodeToString(
                        NativeEmbeddingBenchmark.serializer(),
                        report.copy(peakPssMb = sampler.stop()),
                    )
                )
            }
        } finally {
            // The finally block stops the sampler on both the success and the failure path.
            sampler.stop()
        }
    }
}
