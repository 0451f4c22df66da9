package unnamed

import android.os.Bundle
import java.io.File

/*
 * Bundle keys that carry speed figures from the inference process to the client: putStats and
 * putTimings write them, inferenceMetrics and taskMetrics read them back.
 */

/** Writes the chat speed figures; null writes nothing. */
fun putStats(bundle: Bundle, stats: BenchmarkResult?) {
    if (stats == null) return
    bundle.putDouble("ttft_ms", stats.ttftMs)
    bundle.putLong("prompt_tokens", stats.promptTokens)
    bundle.putDouble("prefill_tps", stats.prefillTps)
    bundle.putLong("completion_tokens", stats.completionTokens)
    bundle.putDouble("decode_tps", stats.decodeTps)
}

/** Writes the task speed figures; null writes nothing. */
fun putTimings(bundle: Bundle, timings: TaskMetrics?) {
    if (timings == null) return
    bundle.putDouble("task_ms", timings.ttftMs)
    bundle.putLong("task_input", timings.inputAmount)
    bundle.putLong("task_output", timings.outputAmount)
    bundle.putDouble("task_throughput", timings.throughput)
    bundle.putString("task_unit", timings.throughputUnit)
}

/** The chat speed figures written by [putStats], or null when the reply has none. */
fun Bundle.inferenceMetrics(): BenchmarkResult? {
    if (!containsKey("completion_tokens")) return null
    return BenchmarkResult(
        getDouble("ttft_ms"),
        getLong("prompt_tokens"),
        getDouble("prefill_tps"),
        getLong("completion_tokens"),
        getDouble("decode_tps"),
    )
}

/** The task speed figures written by [putTimings], or null when the reply has none. */
fun Bundle.taskMetrics(): TaskMetrics? {
    if (!containsKey("task_unit")) return null
    return TaskMetrics(
        getDouble("task_ms"),
        getLong("task_input"),
        getLong("task_output"),
        getDouble("task_throughput"),
        getString("task_unit").orEmpty(),
    )
}

/** Deletes the file, ignoring any failure. */
fun File.deleteQuietly() {
    runCatching { delete() }
}

