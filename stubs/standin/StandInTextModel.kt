// Not a stand-in of its own: the text "model" that the chat runtime stand-ins (LiteRT-LM's native
// engine, the llama.cpp bridge and the GenieX SDK) share, since no language model runs here. The
// reply is computed from the prompt: a request for a JSON object that spells out its fields as
// key=value gets that object; any other text is answered with its words in reverse order. Speeds
// follow from the model file: each decoded token reads all weights once, at the memory bandwidth
// of the compute unit, and prefill reads them once per 32 prompt tokens.
package standin

import java.util.Locale

object StandInTextModel {
    /** One generation's figures: prompt and generated tokens, their rates, time to first token. */
    class Timing(
        @JvmField val promptTokens: Long,
        @JvmField val prefillTokensPerSecond: Double,
        @JvmField val decodeTokens: Long,
        @JvmField val decodeTokensPerSecond: Double,
        @JvmField val timeToFirstTokenSeconds: Double,
    )

    /** Bytes per second that [backend] ("CPU", "GPU", "NPU") reads model weights at. */
    @JvmStatic
    fun bandwidth(backend: String): Double = when (backend.uppercase(Locale.ROOT)) {
        "GPU" -> 40e9
        "NPU" -> 60e9
        else -> 15e9
    }

    /** Words, numbers and single punctuation marks, in order. */
    @JvmStatic
    fun tokens(text: String): List<String> =
        Regex("[\\p{L}\\p{M}]+|\\p{N}+|[^\\s\\p{L}\\p{M}\\p{N}]").findAll(text).map { it.value }.toList()

    /** The reply to [prompt], split into the pieces it is streamed in. */
    @JvmStatic
    fun reply(prompt: String): List<String> {
        val fields = Regex("\\b([A-Za-z_][A-Za-z0-9_]*)=(\"[^\"]*\"|[^\\s,;)]+)").findAll(prompt)
            .map { it.groupValues[1] to it.groupValues[2].trimEnd('.') }.toList()
        if (fields.isNotEmpty() && prompt.contains("JSON", ignoreCase = true)) {
            val body = fields.joinToString(",") { (key, value) -> "\"$key\":" + jsonValue(value) }
            return listOf("{") + Regex("[^,]+,?").findAll(body).map { it.value }.toList() + listOf("}")
        }
        val words = tokens(prompt).filter { it.first().isLetterOrDigit() }.reversed()
        return words.mapIndexed { index, word -> if (index == 0) word else " $word" }
    }

    private fun jsonValue(value: String): String = when {
        value.startsWith("\"") -> value
        value == "true" || value == "false" || value == "null" -> value
        value.toDoubleOrNull() != null -> value
        else -> "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
    }

    /**
     * Generates the reply to [prompt] on a model of [modelBytes] bytes running on [backend]: at most
     * [maxTokens] pieces go to [onPiece], at the speed the model and compute unit allow (the thread
     * sleeps for the compute time), until [stopped] says so.
     */
    @JvmStatic
    fun generate(
        modelBytes: Long,
        backend: String,
        prompt: String,
        maxTokens: Int,
        stopped: () -> Boolean,
        onPiece: (String) -> Unit,
    ): Timing {
        val promptTokens = tokens(prompt).size.toLong().coerceAtLeast(1L)
        val secondsPerPass = modelBytes.coerceAtLeast(1L) / bandwidth(backend)
        val decodeTps = 1.0 / secondsPerPass
        val prefillTps = 32.0 / secondsPerPass
        val ttft = promptTokens / prefillTps + secondsPerPass
        pause(promptTokens / prefillTps)
        var produced = 0L
        for (piece in reply(prompt)) {
            if (produced >= maxTokens || stopped()) break
            pause(secondsPerPass)
            onPiece(piece)
            produced++
        }
        return Timing(promptTokens, prefillTps, produced, decodeTps, ttft)
    }

    private fun pause(seconds: Double) {
        val nanos = (seconds * 1e9).toLong()
        if (nanos > 0L) Thread.sleep(nanos / 1_000_000L, (nanos % 1_000_000L).toInt())
    }
}
