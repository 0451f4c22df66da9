package unnamed

import kotlinx.serialization.json.JsonObject

/** An embedding runtime: loads its model, answers OpenAI-style embedding requests, unloads. */
interface EmbeddingModel {
    /** Speed of the last load warm-up or request, if any. */
    val state: TaskMetrics?

    /** The label shown for the loaded profile. */
    val modelName: String

    suspend fun load()

    suspend fun unload()

    /** Answers one embeddings request for [model] (the requested model name). */
    suspend fun embedJson(request: JsonObject, model: String): TaskResult
}
