package unnamed

/**
 * Speed of one task run (OCR, embeddings, speech ...): time to the first result in ms, the input
 * and output amounts, and the throughput in [throughputUnit] (e.g. "vectors/s", "MP/s").
 */
data class TaskMetrics(
    @JvmField val ttftMs: Double,
    @JvmField val inputAmount: Long,
    @JvmField val outputAmount: Long,
    @JvmField val throughput: Double,
    @JvmField val throughputUnit: String,
)
