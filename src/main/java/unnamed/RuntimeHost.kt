package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * The local runtimes of one sharing session: tests and keeps the runtime of each service in the
 * inference process of its capability (one [InferenceClient] each), tells which services have
 * stopped, and runs gateway requests on them ([GatewayInferenceEngine]).
 */
class RuntimeHost(context: Context) : GatewayInferenceEngine {
    private val appContext: Context = context.applicationContext ?: context
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The client of each capability's inference process, made on first use. */
    private val clients = ConcurrentHashMap<Capability, InferenceClient>()

    /** The services whose runtime passed its test, by catalog model id. */
    private val running = ConcurrentHashMap<String, LoadRequest>()

    /** Services whose runtime stopped (crashed process, failed load) by catalog model id. */
    private val stopped = ConcurrentHashMap.newKeySet<String>()

    private fun clientFor(capability: Capability): InferenceClient =
        clients.getOrPut(capability) { InferenceClient(appContext, scope, capability, DeviceTelemetry.crashEvents) }

    /** The chat model's inference client, once a chat service was tested; the status shows its metrics. */
    internal val client: InferenceClient? get() = clients[Capability.CHAT]

    /**
     * Loads [load]'s model in the inference process of its capability and returns the backend it
     * runs on. Throws when the process refuses or fails the load.
     */
    suspend fun testRuntime(load: LoadRequest): Backend {
        val backend = clientFor(load.model.capability).loadModel(load)
            ?: throw InferenceException("${load.model.runtime.label} runtime did not start")
        running[load.model.id] = load
        stopped.remove(load.model.id)
        return backend
    }

    /** The services of [services] whose runtime has stopped since it was tested, or whose process crashed. */
    fun stoppedServices(services: List<LoadRequest>): List<LoadRequest> =
        services.filter { it.model.id in stopped || clients[it.model.capability]?.crashed == true }

    /** Checks the runtimes of the running services and returns those that have stopped. */
    suspend fun checkServices(): List<LoadRequest> = stoppedServices(running.values.toList())

    /** Marks the runtime of [load] as stopped; the session then drops the service. */
    fun markStopped(load: LoadRequest) {
        stopped.add(load.model.id)
        running.remove(load.model.id)
    }

    /**
     * Frees the runtime of the models with these files: they leave the running services, and an
     * inference process left with no running service is shut down.
     */
    fun release(artifacts: List<ProviderArtifact>) {
        val released = running.values.filter { it.model.artifacts == artifacts }
        released.forEach { running.remove(it.model.id) }
        released.map { it.model.capability }.distinct()
            .filter { capability -> running.values.none { it.model.capability == capability } }
            .forEach { capability -> clients.remove(capability)?.let { scope.launch { it.shutdown() } } }
    }

    /** A service whose start failed: its runtime counts as stopped. */
    fun report(modelId: String) {
        stopped.add(modelId)
        running.remove(modelId)
    }

    /** The session ended: the inference processes are shut down in the background. */
    fun hide() {
        scope.launch { shutdown() }
    }

    /** Shuts every inference process of this host down (close, then unbind). */
    suspend fun shutdown() {
        val all = clients.values.toList()
        clients.clear()
        running.clear()
        all.forEach { it.shutdown() }
    }

    override suspend fun execute(body: JsonObject, modelId: String): GatewayInferenceEngine.Response {
        val service = running[modelId] ?: error("model $modelId is not loaded")
        val result = clientFor(service.model.capability).executeTask(body, modelId) as TaskResult
        return GatewayInferenceEngine.Response(
            result.statusCode,
            result.contentType,
            result.body,
            result.usage ?: JsonObject(emptyMap()),
            result.metrics,
        )
    }

    override suspend fun generateChat(
        modelId: String,
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onStart: () -> Unit,
        onToken: (String) -> Unit,
    ): GatewayInferenceEngine.ChatResult {
        val service = running[modelId] ?: error("model $modelId is not loaded")
        val reply = clientFor(service.model.capability)
            .generate(modelId, ArrayList(messages), tools, maxTokens, onToken) { onStart() }
            ?: throw InferenceException("generation returned no result")
        return GatewayInferenceEngine.ChatResult(reply.text, reply.stats)
    }
}
