package unnamed

import java.util.Locale

/**
 * The outcome of one backend's self-test: the speed figures when it passed ([benchmark], also
 * called result), the reason when it failed ([failure], also called error), and whether the
 * backend's optimization was already on disk. The llama.cpp test (SelfTestResult) runs on CPU.
 * Only one name of each field may be given.
 */
class SelfTestResult(
    @JvmField val backend: Backend = Backend.CPU,
    benchmark: BenchmarkResult? = null,
    failure: String? = null,
    @JvmField val optimizationCached: Boolean = false,
    result: BenchmarkResult? = benchmark,
    error: String? = failure,
) {
    @JvmField val benchmark: BenchmarkResult? = result
    @JvmField val result: BenchmarkResult? = result
    @JvmField val failure: String? = error
    @JvmField val error: String? = error

    /** One line for the status: the speeds, or why the backend failed. */
    fun summary(): String {
        val measured = result ?: return "${backend.displayName} \u2014 failed: ${error ?: "no result"}"
        return String.format(
            Locale.US, "%s \u2014 passed: prefill %.1f, decode %.1f tok/s, first token %.0f ms",
            backend.displayName, measured.prefillTps, measured.decodeTps, measured.ttftMs,
        )
    }

    /** [summary] under the name LiteRtLmProvider reads. */
    val text: String get() = summary()

    /** Seconds a 256-token reply takes on this backend; a failed backend costs the most. */
    fun cost(): Double {
        val measured = result ?: return Double.MAX_VALUE
        if (measured.decodeTps <= 0.0) return Double.MAX_VALUE
        return measured.ttftMs / 1000.0 + 256.0 / measured.decodeTps
    }
}

