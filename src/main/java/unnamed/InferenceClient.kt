/*
 * Talks to an inference service in a separate process over Android Messenger IPC. Each request
 * gets an integer id and is sent with a reply Messenger, then waits on a deferred that onReply
 * completes when a reply with that id arrives. Binding is lazy: every send goes through
 * ensureBound, which binds under a mutex and shares one pending binding among concurrent callers.
 * Streamed text and benchmark progress reach per-request callbacks held in their own maps, which
 * are removed in finally blocks. A disconnect runs onProcessExited, which clears the connection
 * state and fails all waiting requests; shutdown and stopAndWait tear down on purpose.
 */
package unnamed

import ai.minovel.provider.InferenceEvent
import ai.minovel.provider.NativeEmbeddingBenchmark
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds at most one binding to the service class chosen by capability, and registers itself in
 * ProcessRegistry.entries under that capability while binding or bound.
 */
internal class InferenceClient(
    context: Context,
    scope: CoroutineScope,
    @JvmField internal val capability: Capability,
    callback: ProcessEvents,
) : GatewayClient {
    private val callback: ProcessEvents = callback
    @JvmField internal val appContext: Context = context.applicationContext
    private val mutex = Mutex()
    /**
     * Ids start at 1, and every call site maps a zero or negative value to 1. A reply Bundle
     * without request_id reads as 0, so it can never match a waiter.
     */
    internal val requestCounter = AtomicInteger(1)
    /**
     * One deferred per in-flight request. sendRequest adds and removes entries, and onReply and
     * onProcessExited complete them.
     */
    private val pendingRequests = ConcurrentHashMap<Int, CompletableDeferred<Bundle>>()
    /**
     * Streaming callbacks keyed by the same id as their CHAT request. They are fed by PartialText
     * replies.
     */
    private val pendingGenerations = ConcurrentHashMap<Int, GenerationCallback>()
    private val pendingBenchmarks = ConcurrentHashMap<Int, (Bundle) -> Unit>()
    /**
     * Ids of models loaded into the current process. It is emptied on exit and shutdown, so an
     * empty set means a fresh process, and loadModel then allows one retry.
     */
    private val loadedModels = ConcurrentHashMap.newKeySet<String>()
    /**
     * Replies are matched to waiters by the request_id in their Bundle (see [onReply]). A reply
     * whose request already timed out or was cleared finds no entry and is dropped. Returning true
     * marks every message as handled.
     */
    private val replyMessenger = Messenger(Handler(Looper.getMainLooper()) { message ->
        onReply(message)
        true
    })
    @JvmField internal val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val messenger = Messenger(service)
            serviceMessenger = messenger
            // True only when the binder is a local object, that is, when the service runs in this
            // process.
            sameProcess = service is Binder
            // Resumes every ensureBound caller waiting on the shared binding deferred.
            pendingBinding?.complete(messenger)
            pendingBinding = null
        }
        override fun onServiceDisconnected(name: ComponentName?) {
            onProcessExited(this@InferenceClient)
        }
    }

    @Volatile private var serviceMessenger: Messenger? = null
    @Volatile private var pendingBinding: CompletableDeferred<Messenger>? = null
    @Volatile @JvmField internal var bound = false
    @Volatile private var stopRequested = false
    @Volatile internal var currentModel: LoadRequest? = null
    /**
     * Set from the pid in the LOAD reply. Zero means no process is known, and onProcessExited
     * skips the exit callback in that case.
     */
    @Volatile private var processPid = 0
    /** A service in this process (a local binder) posts its steps to this process's status itself. */
    @Volatile private var sameProcess = false
    /**
     * Comes from the last LOAD reply. runBenchmark reports the larger of this value and the
     * benchmark's own figure.
     */
    internal var peakPssMb = 0
    /**
     * Set by onProcessExited when the exit was not requested. loadModel clears it when it starts
     * and again on success.
     */
    @Volatile var crashed = false
        private set
    var backendSummary: String = ""
    var inferenceMetrics: BenchmarkResult? = null
    var taskMetrics: TaskMetrics? = null

    /**
     * Does nothing unless already connected, and any send failure is swallowed. The message
     * carries no request id, so any reply to it is dropped.
     */
    override suspend fun ping() {
        if (serviceMessenger != null) {
            runCatching { sendMessage(5, Bundle()) }
        }
    }

    /**
     * Loads with a 15-minute reply timeout. The reply's compute must name a Backend constant:
     * valueOf throws for a missing or unknown name, and that exception ends the call with no
     * retry.
     */
    override suspend fun loadModel(request: LoadRequest): Backend? {
        currentModel = request
        crashed = false
        // Saved once before loading with the previous pid and again after success with the new
        // one.
        DeviceTelemetry.saveRuntimeCrashContext(processPid, capability, request)
        val hadPreviouslyLoadedModel = loadedModels.isNotEmpty()
        // A failed first attempt is retried once after stopping the process, unless a model was already loaded.
        var lastFailure: Throwable? = null
        // Example: with no model loaded, attempt 0 fails with InferenceException, stopAndWait
        // unbinds and pauses 250 ms, and attempt 1 binds afresh. A second failure, or any failure
        // after an earlier load, is thrown at once.
        repeat(2) { attempt ->
            try {
                val bundle = Bundle().apply {
                    putString("model_id", request.model.id)
                    putString("compute", request.compute.name)
                    putInt("context_tokens", request.contextTokens)
                }
                val reply = sendRequest(InferenceAction.LOAD.value, bundle, requestCounter.getAndIncrement().takeIf { it > 0 } ?: 1, 900_000L)
                val selected = Backend.valueOf(reply.getString("compute").orEmpty())
                backendSummary = reply.getString("backend_summary").orEmpty()
                inferenceMetrics = reply.inferenceMetrics()
                taskMetrics = reply.taskMetrics()
                peakPssMb = reply.getInt("peak_pss_mb")
                processPid = reply.getInt("pid")
                DeviceTelemetry.saveRuntimeCrashContext(processPid, capability, request)
                loadedModels.add(request.model.id)
                crashed = false
                return selected
            } catch (exception: InferenceException) {
                lastFailure = exception
                if (attempt != 0 || hadPreviouslyLoadedModel) throw exception
                stopAndWait()
            } catch (exception: DeadObjectException) {
                lastFailure = exception
                if (attempt != 0 || hadPreviouslyLoadedModel) throw exception
                stopAndWait()
            }
        }
        throw lastFailure ?: error("inference process could not start")
    }

    /**
     * Registers the progress callback before sending, so BenchmarkProgress replies with this id
     * reach it. Waits up to 10 minutes for the JSON result under the benchmark key.
     */
    suspend fun runBenchmark(modelPath: String, progressCallback: (Bundle) -> Unit): NativeEmbeddingBenchmark? {
        val requestId = requestCounter.getAndIncrement().takeIf { it > 0 } ?: 1
        pendingBenchmarks[requestId] = { progress: Bundle -> progressCallback.invoke(progress) }
        return try {
            val reply = sendRequest(InferenceAction.BENCHMARK.value, Bundle().apply {
                putString("model_id", modelPath)
            }, requestId, 600_000L)
            val benchmark = Json.decodeFromString(
                NativeEmbeddingBenchmark.serializer(),
                reply.getString("benchmark") ?: error("Benchmark result is missing"),
            )
            benchmark.copy(peakPssMb = maxOf(benchmark.peakPssMb, peakPssMb))
        } finally {
            pendingBenchmarks.remove(requestId)
        }
    }

    /**
     * The final CHAT reply carries only metrics. The text is gathered from PartialText replies
     * into generationCallback while sendRequest waits up to 30 minutes.
     */
    override suspend fun generate(modelId: String, messages: ArrayList<ChatMessage>, tools: String?, maxTokens: Int, onChunk: ChunkCallback, onComplete: (Any?) -> Any?): ChatResponse? {
        val requestId = requestCounter.getAndIncrement().takeIf { it > 0 } ?: 1
        val generationCallback = GenerationCallback(onChunk, onComplete)
        pendingGenerations[requestId] = generationCallback
        Log.i("ContosoInference", "Sending generation to isolated process")
        return try {
            val reply = sendRequest(InferenceAction.CHAT.value, Bundle().apply {
                putInt("request_id", requestId)
                putString("model_id", modelId)
                putString("messages", buildJsonArray {
                    messages.forEach { message -> add(buildJsonObject {
                        put("role", message.role)
                        put("content", message.content)
                    }) }
                }.toString())
                if (tools != null) putString("tools", tools)
                putInt("max_tokens", maxTokens)
            }, requestId, 1_800_000L)
            // Missing metrics throw after the streamed text was already delivered through the
            // chunk callback.
            ChatResponse(generationCallback.text.toString(), reply.inferenceMetrics() ?: error("missing inference metrics"))
        } finally {
            pendingGenerations.remove(requestId)
        }
    }

    suspend fun shutdown() {
        // Set first, so an exit seen during teardown is not counted as a crash and is not
        // reported.
        stopRequested = true
        try {
            // CLOSE gets at most 30 seconds. If it times out or fails, the finally block still
            // unbinds and resets all state.
            if (serviceMessenger != null) withTimeoutOrNull(30_000) { sendMessage(InferenceAction.CLOSE.value, Bundle()) }
        } finally {
            // Unbinding runs on the main thread, like the bind in ensureBound.
            withContext(Dispatchers.Main.immediate) {
                if (bound) runCatching { appContext.unbindService(serviceConnection) }
                bound = false
            }
            serviceMessenger = null
            pendingBinding = null
            // Unbinding brings no disconnect, so requests still waiting for a reply fail here.
            pendingRequests.values.forEach { it.completeExceptionally(InferenceException("inference process stopped")) }
            ProcessRegistry.entries.remove(capability)
            backendSummary = ""
            inferenceMetrics = null
            taskMetrics = null
            loadedModels.clear()
        }
    }

    /**
     * The service writes the result body to a file and returns its path. The file is read here and
     * deleted whether or not reading succeeds.
     */
    override suspend fun executeTask(payload: JsonObject, modelId: String): Any? {
        val reply = sendRequest(InferenceAction.INFERENCE.value, Bundle().apply {
            putString("model_id", modelId)
            putString("payload", payload.toString())
        }, requestCounter.getAndIncrement().takeIf { it > 0 } ?: 1, 1_800_000L)
        val file = File(reply.getString("result_path") ?: error("missing inference result"))
        val payloadJson = try {
            // The limit is 33,554,432 bytes, which is 32 × 1024 × 1024. A failed check throws
            // IllegalArgumentException, and the finally block still deletes the file.
            require(file.isFile && file.length() <= 33_554_432L) { "invalid inference result file" }
            file.readText()
        }
        finally {
            file.deleteQuietly()
        }
        // status_code defaults to 200 and usage to an empty object when the reply lacks them.
        return TaskResult(
            contentType = reply.getString("content_type").orEmpty(),
            body = payloadJson,
            usage = Json.parseToJsonElement(reply.getString("usage") ?: "{}").jsonObject,
            metrics = reply.taskMetrics() ?: error("missing task metrics"),
            statusCode = reply.getInt("status_code", 200),
        )
    }

    // Reuses a connected or still-pending binding; otherwise binds the service on the main thread.
    private suspend fun ensureBound(): Messenger {
        // Lock-free fast path. The check is repeated under the mutex because another caller may
        // have connected in between.
        serviceMessenger?.let { return it }
        val binding = mutex.withLock {
            serviceMessenger?.let { messenger ->
                return@withLock CompletableDeferred<Messenger>().also { it.complete(messenger) }
            }
            // Concurrent callers share the same pending deferred. A cancelled one is replaced by a
            // new bind.
            pendingBinding?.takeUnless { it.isCancelled }?.let { return@withLock it }
            val created = CompletableDeferred<Messenger>().also { pendingBinding = it }
            // Cleared, so an exit of the newly bound process counts as a crash again after an
            // earlier shutdown.
            stopRequested = false
            val bindRequested = withContext(Dispatchers.Main.immediate) {
                ProcessRegistry.entries[capability] = this@InferenceClient
                bound = appContext.bindService(
                    Intent(appContext, BackgroundTask.serviceClass(capability)),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE,
                )
                bound
            }
            // When bindService returns false, the deferred fails at once and bound stays false.
            if (!bindRequested) created.completeExceptionally(InferenceException("Android refused inference process binding"))
            created
        }
        // The wait happens outside the lock, so other callers are not held up. A timeout cancels
        // only this wait; the pending deferred stays and later callers reuse it.
        return withTimeout(30_000) { binding.await() }
    }

    /**
     * Unbinds and forgets the connection without sending CLOSE, failing waiters or clearing
     * loadedModels. The 250 ms pause comes before loadModel rebinds.
     */
    suspend fun stopAndWait() {
        withContext(Dispatchers.Main.immediate) {
            if (bound) runCatching { appContext.unbindService(serviceConnection) }
            bound = false
        }
        serviceMessenger = null
        pendingBinding = null
        ProcessRegistry.entries.remove(capability)
        delay(250)
    }

    /**
     * The deferred is registered before the send, so even an immediate reply finds it. The finally
     * block drops the entry after a result, a failure, a timeout or a cancellation, and any later
     * reply with this id is then ignored. The timeout covers only the wait for the reply;
     * ensureBound has its own 30 seconds.
     */
    internal suspend fun sendRequest(what: Int, bundle: Bundle, requestId: Int, timeoutMs: Long): Bundle {
        val reply = CompletableDeferred<Bundle>()
        pendingRequests[requestId] = reply
        bundle.putInt("request_id", requestId)
        try {
            val messenger = ensureBound()
            messenger.send(Message.obtain(null, what).also {
                it.data = bundle
                it.replyTo = replyMessenger
            })
            return withTimeout(timeoutMs) { reply.await() }
        } finally {
            pendingRequests.remove(requestId)
        }
    }

    @Throws(RemoteException::class)
    private suspend fun sendMessage(what: Int, bundle: Bundle) {
        val messenger = ensureBound()
        messenger.send(Message.obtain(null, what).also {
            it.data = bundle
            it.replyTo = replyMessenger
        })
    }

    /**
     * Hands one reply of the service to its waiter by the request_id in its Bundle: load progress
     * (101) goes to the sharing status unless the service shares it, a failure (105) fails the request with the service's error
     * text, benchmark progress (107) goes to the benchmark's callback, streamed text (109) to the
     * generation, and any other reply is the request's result. Thinking text (110) has no waiter.
     */
    private fun onReply(message: Message) {
        val data = message.data
        val requestId = data.getInt("request_id")
        // A what value unknown to byValue gives null and is handled as a result by the else
        // branch.
        when (InferenceEvent.byValue[message.what]) {
            InferenceEvent.Progress -> if (!sameProcess) EventBus.update {
                it.copy(data.getString("phase") ?: it.title, data.getString("detail").orEmpty())
            }
            // Removing the entry here makes the remove in sendRequest's finally block a no-op.
            InferenceEvent.Failed -> pendingRequests.remove(requestId)
                ?.completeExceptionally(InferenceException(data.getString("error") ?: "inference failed"))
            InferenceEvent.BenchmarkProgress -> pendingBenchmarks[requestId]?.invoke(data)
            InferenceEvent.PartialText -> pendingGenerations[requestId]?.accept(data.getString("text").orEmpty())
            InferenceEvent.Thinking -> Unit
            else -> pendingRequests.remove(requestId)?.complete(data)
        }
    }

    companion object {
        private fun onProcessExited(client: InferenceClient) {
            // Read the pid of the process that exited and forget it in one step.
            val pid = client.processPid.also { client.processPid = 0 }
            // A disconnect after shutdown set stopRequested is treated as an expected stop.
            client.crashed = !client.stopRequested
            runCatching { if (client.bound) client.appContext.unbindService(client.serviceConnection) }
            client.bound = false
            client.serviceMessenger = null
            ProcessRegistry.entries.remove(client.capability)
            client.loadedModels.clear()
            // Fails a bind still in progress, so ensureBound's await throws now rather than at its
            // 30-second timeout.
            client.pendingBinding?.completeExceptionally(InferenceException("isolated inference process exited"))
            client.pendingBinding = null
            val failure = InferenceException("isolated inference process crashed")
            // Each waiting sendRequest throws this failure. The streaming callbacks are dropped
            // with the map, and benchmark callbacks stay until runBenchmark's finally block
            // removes them.
            client.pendingRequests.values.forEach { it.completeExceptionally(failure) }
            client.pendingRequests.clear()
            client.pendingGenerations.clear()
            if (!client.stopRequested) {
                DeviceTelemetry.reportError(
                    method = "inference",
                    path = "inference_process_lost",
                    config = client.currentModel,
                    process = "inference",
                    severity = "fatal",
                )
                val model = client.currentModel
                // The crash watcher looks for the system's exit record of this pid; it is told
                // only when the pid is known.
                if (pid > 0) client.callback.onProcessExit(pid, model)
            }
        }
    }

}
