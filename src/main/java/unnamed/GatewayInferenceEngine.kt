package unnamed

import kotlinx.serialization.json.JsonObject

/**
 * What the gateway client needs from the local runtimes: run a non-chat task ([execute]) or a chat
 * generation ([generateChat]) on the model with the given catalog id. Implemented by [RuntimeHost].
 */
interface GatewayInferenceEngine {
    /** Runs an OCR, speech, translation or embeddings request whose OpenAI-style body is [body]. */
    suspend fun execute(body: JsonObject, modelId: String): Response

    /**
     * Generates a chat reply. [onStart] is called once before the first token, [onToken] for each
     * piece of text in order; the result carries the speed metrics.
     */
    suspend fun generateChat(
        modelId: String,
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onStart: () -> Unit,
        onToken: (String) -> Unit,
    ): ChatResult

    /** Stops the work running for a cancelled request; runtimes that finish on their own ignore it. */
    fun stop() {}

    /** A task result: HTTP-like status, content type, the body text, usage JSON and speed details. */
    data class Response(
        @JvmField val status: Int,
        @JvmField val contentType: String,
        @JvmField val body: String,
        @JvmField val usage: JsonObject,
        @JvmField val details: TaskMetrics?,
    )

    /** A finished chat generation: the whole text and its metrics. */
    data class ChatResult(
        @JvmField val text: String,
        @JvmField val metrics: BenchmarkResult,
    )
}
