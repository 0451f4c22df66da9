/*
 * Holds the load and unload steps for one embedding benchmark configuration and passes outcomes
 * back through the shared Ref cells. load loads the provider and stores the created embedding
 * model, forwarding each progress detail as a BenchmarkPhase for stageIndex. cleanup reports a
 * release phase before unloading.
 */
package unnamed

import kotlin.jvm.internal.Ref

class EngineBenchmarkCleanup(
    private val loading: InferenceProvider,
    private val stage: List<Any?>,
    private val onProgress: (BenchmarkPhase, List<Any?>) -> Unit,
    private val stageIndex: Int,
    private val model: ProviderModel,
    private val backend: Backend,
    private val result: Ref.ObjectRef<Any?>,
    private val failureMessage: Ref.ObjectRef<Any?>,
) {
    /** Loads the engine and stores the created embedding model in [result]. */
    suspend fun load() {
        loading.load(LoadRequest("", "", "", model, backend))
        result.element = loading.createEmbeddingModel(model.id) { detail: String ->
            onProgress(BenchmarkPhase(stageIndex, detail, null), stage.toList())
        }
    }

    /** Unloads the engine; a failure is recorded and reported instead of thrown. */
    suspend fun cleanup() {
        onProgress(BenchmarkPhase(stageIndex, "Releasing engine memory", null), stage.toList())
        try {
            loading.unload()
        } catch (cleanupError: Throwable) {
            failureMessage.element = describeError(cleanupError)
            // Clearing the model after a failed unload means the caller finds no usable model,
            // only failureMessage.
            result.element = null
            DeviceTelemetry.reportError(
                "inference",
                "embedding_benchmark_cleanup_failed",
                cleanupError,
                LoadRequest("", "", "", model, backend),
                "inference_embeddings",
            )
        }
    }
}
