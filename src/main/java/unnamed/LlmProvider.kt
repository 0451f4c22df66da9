package unnamed

/**
 * A chat runtime in the inference process: LiteRtLmProvider (LiteRT-LM) or LlmClient (llama.cpp,
 * GenieX). [prepare] installs the model, picks and self-tests the compute backend and leaves the
 * model loaded; [generate] then streams replies until [unload]. Also called LlmProvider.
 */
interface LlmProvider {
    /** Stops the running generation, if any. */
    suspend fun stop()

    /** Installs and loads [config]'s model and returns the backend that passed its self-test. */
    suspend fun prepare(config: LoadRequest): Backend?

    /** The speed figures of the self-test that chose the backend. */
    fun lastBenchmark(): BenchmarkResult?

    /** What the runtime loaded and how it chose the backend, one line. */
    fun statusLine(): String

    /**
     * Generates the reply to [messages]. [onStart] runs when generation starts, [onToken] gets each
     * piece of text in order; the result carries the whole text and its speed figures.
     */
    suspend fun generate(
        messages: List<ChatMessage>,
        tools: String?,
        maxTokens: Int,
        onStart: () -> Unit,
        onToken: (String) -> Unit,
    ): ChatResponse?

    /** Frees the loaded model. */
    suspend fun unload()
}

