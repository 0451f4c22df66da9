package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject

/**
 * The local runtimes of one sharing session: tests and keeps the runtime of each service, tells
 * which services have stopped, and runs gateway requests on them ([GatewayInferenceEngine]).
 * Also called DownloadContext.
 */
class RuntimeHost(context: Context) : GatewayInferenceEngine {
    private val appContext: Context = context.applicationContext ?: context

    /** The services whose runtime passed its test, by catalog model id. */
    private val running = ConcurrentHashMap<String, LoadRequest>()

    /** Services whose runtime stopped (crashed process, failed load) by catalog model id. */
    private val stopped = ConcurrentHashMap.newKeySet<String>()

    /**
     * Loads [load]'s model in its runtime and returns the backend it runs on. Throws when no
     * runtime can run it here.
     */
    suspend fun testRuntime(load: LoadRequest): Backend {
        throw IllegalStateException("no local runtime for ${load.model.runtime.label} on this device")
    }

    /** The services of [services] whose runtime has stopped since it was tested. */
    fun stoppedServices(services: List<LoadRequest>): List<LoadRequest> =
        services.filter { it.model.id in stopped }

    /** Checks the runtimes of the running services and returns those that have stopped. */
    suspend fun checkServices(): List<LoadRequest> = stoppedServices(running.values.toList())

    /** Marks the runtime of [load] as stopped; the session then drops the service. */
    fun markStopped(load: LoadRequest) {
        stopped.add(load.model.id)
        running.remove(load.model.id)
    }

    /** Frees what the runtime holds for the given model files. */
    fun release(artifacts: List<ProviderArtifact>) {
        val names = artifacts.map { it.fileName }.toSet()
        running.values.removeAll { service -> service.model.artifacts.any { it.fileName in names } }
    }

    override suspend fun execute(body: JsonObject, modelId: String): GatewayInferenceEngine.Response {
        val service = running[modelId] ?: error("model $modelId is not loaded")
        throw IllegalStateException("no local runtime for ${service.model.runtime.label}")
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
        throw IllegalStateException("no local runtime for ${service.model.runtime.label}")
    }
}

typealias DownloadContext = RuntimeHost
