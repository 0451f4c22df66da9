package unnamed

/**
 * Speed of one chat generation: time to first token in ms, prompt (prefill) tokens and their rate,
 * generated (decode) tokens and their rate, in tokens per second.
 */
data class BenchmarkResult(
    @JvmField val ttftMs: Double,
    @JvmField val promptTokens: Long,
    @JvmField val prefillTps: Double,
    @JvmField val completionTokens: Long,
    @JvmField val decodeTps: Double,
)

