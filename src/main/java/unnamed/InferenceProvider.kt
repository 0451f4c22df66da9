package unnamed

/**
 * What an embedding benchmark configuration is measured on: [load] brings up the engine for a
 * model and compute backend, [createEmbeddingModel] creates the model on it (reporting status lines
 * to its callback), and [unload] releases the engine and its memory.
 */
interface InferenceProvider {
    suspend fun load(request: LoadRequest)

    suspend fun createEmbeddingModel(modelId: String, onDetail: (String) -> Unit): Any?

    suspend fun unload()
}
