package unnamed

/** The text of one chat generation and its speed figures. */
data class ChatResponse(
    @JvmField val text: String,
    @JvmField val stats: BenchmarkResult,
)

