package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress
import ai.minovel.provider.NativeEmbeddingBenchmark
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * What one embedding benchmark configuration is measured on, from the app's process: [load]
 * installs the model's files (downloading what is missing), [createEmbeddingModel] loads it on the
 * chosen backend in the embeddings inference process, [benchmark] runs the stages there
 * (BENCHMARK), and [unload] shuts that process down, which frees the engine's memory.
 */
internal class EmbeddingBenchmarkEngine(context: Context) : InferenceProvider {
    private val appContext: Context = context.applicationContext ?: context
    private val client = InferenceClient(
        appContext,
        CoroutineScope(SupervisorJob() + Dispatchers.IO),
        Capability.EMBEDDINGS,
        DeviceTelemetry.crashEvents,
    )
    private var request: LoadRequest? = null

    override suspend fun load(request: LoadRequest) {
        ModelDownloader(appContext, 4).fetch(request.model)
        this.request = request
    }

    override suspend fun createEmbeddingModel(modelId: String, onDetail: (String) -> Unit): Any? {
        val request = checkNotNull(request) { "Embedding model is not installed" }
        onDetail("Loading ${request.model.displayName} on ${request.compute.name}")
        client.loadModel(request)
        return modelId
    }

    /** Runs the stages on the loaded model [modelId], passing each progress report to [onProgress]. */
    suspend fun benchmark(modelId: String, onProgress: (EmbeddingBenchmarkProgress) -> Unit): NativeEmbeddingBenchmark =
        client.runBenchmark(modelId) { reply ->
            reply.getString("progress")?.let {
                onProgress(BenchmarkRepository.json.decodeFromString(EmbeddingBenchmarkProgress.serializer(), it))
            }
        } ?: throw InferenceException("Embedding benchmark returned no result")

    override suspend fun unload() {
        client.shutdown()
    }
}
