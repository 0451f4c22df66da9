@file:JvmName("MemoryChecks")

package unnamed

import kotlin.math.ceil

/** Free RAM kept beyond the model and its context, in MB. */
const val MEMORY_MARGIN_MB = 384

/**
 * Static RAM estimate in decimal MB for running [model] with [contextTokens] of context: the
 * model files, the KV cache of the context, and [MEMORY_MARGIN_MB]. For example 1,200,000,000
 * bytes of weights with 4096 tokens at 131072 bytes each gives 1200 + 537 + 384 = 2121 MB.
 */
fun estimateRequiredMemoryMb(model: ProviderModel, contextTokens: Int): Int {
    val weightsMb = ceil(model.totalArtifactBytes.coerceAtLeast(0L) / 1E06).toLong()
    val contextMb = ceil(
        contextTokens.coerceAtLeast(0).toLong() * model.estimatedKvBytesPerToken.coerceAtLeast(0) / 1E06
    ).toLong()
    return (weightsMb + contextMb + MEMORY_MARGIN_MB).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
}

private val memoryFailureTexts = listOf(
    "out of memory",
    "outofmemory",
    "bad_alloc",
    "enomem",
    "failed to allocate",
    "cannot allocate",
    "insufficient memory",
    "not enough memory",
)

/** Whether [failure] or one of its causes is a memory failure: an OutOfMemoryError or an allocation error text. */
fun isMemoryFailure(failure: Throwable): Boolean {
    var current: Throwable? = failure
    var depth = 0
    while (current != null && depth < 16) {
        if (current is OutOfMemoryError) return true
        val message = current.message?.lowercase().orEmpty()
        if (memoryFailureTexts.any { it in message }) return true
        current = current.cause
        depth++
    }
    return false
}

/** Refuses a model start with [message]; nothing is loaded. */
fun rejectStartup(message: String): Nothing = throw InferenceException(message)
