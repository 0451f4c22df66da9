package unnamed

import kotlinx.serialization.json.JsonObject

/** What the gateway connection asks of a runtime host: load a model, generate chat, run a task. */
interface GatewayClient {
    suspend fun ping()

    suspend fun loadModel(request: LoadRequest): Backend?

    suspend fun generate(
        modelId: String,
        messages: ArrayList<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onChunk: ChunkCallback,
        onComplete: (Any?) -> Any?,
    ): ChatResponse?

    suspend fun executeTask(payload: JsonObject, modelId: String): Any?
}
