package unnamed

import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

/**
 * Prepares the engine, checks a probe answer and decode speed, then writes the ready marker into
 * cacheDirectory.
 */
class LiteRtCacheFinalizer(
    private val engine: LiteRtLmProvider,
    private val model: LoadRequest,
    private val backend: Backend,
    private val cacheDirectory: File,
    private val skipGenerationSpeedValidation: Boolean,
) : suspend (CoroutineScope) -> BenchmarkResult? {
    /** Runs the self-test as withTimeout's block. */
    override suspend fun invoke(scope: CoroutineScope): BenchmarkResult? = invoke()

    suspend operator fun invoke(): BenchmarkResult? {
        engine.prepareEngine(model.model, backend, model.contextSize, cacheDirectory)

        // Probe the decoder with a short prompt that has a fixed expected answer.
        val probePrompt = listOf(
            ChatMessage(
                "user",
                "From the text \"Customer Maria has 3 blue and 4 green items\", " +
                    "return one JSON object with ok=true, name=\"Maria\" (name only) and " +
                    "sum=7. No explanation.",
            ),
        )
        val probe = engine.generate(
            probePrompt,
            null,
            48,
            NoOpCallback(8),
            NoOpTextCallback(9),
        ) ?: error("LiteRT-LM returned no response")
        val answer = probe.text
        val responseBenchmark = probe.stats
        requireSelfTestAnswer(answer)
        // The negated comparison also fails when decodeTps is NaN; the speed check is skipped
        // only when skipGenerationSpeedValidation is set.
        if (!skipGenerationSpeedValidation && !(responseBenchmark.decodeTps >= model.model.minimumUsefulDecodeTokensPerSecond)) {
            error(
                "decode %.1f tok/s is below useful minimum %.1f tok/s".format(Locale.US, responseBenchmark.decodeTps, model.model.minimumUsefulDecodeTokensPerSecond),
            )
        }

        // Write the marker to a temporary file first, then move it into place.
        val temporary = File(cacheDirectory, ".ompera-ready.tmp")
        // Reached only after both checks pass; a failed check leaves any existing marker
        // untouched.
        temporary.writeText("litertlm-0.15.0-text-v1\n", Charsets.UTF_8)
        val marker = File(cacheDirectory, ".ompera-ready")
        // The old marker is deleted first because renameTo can fail when the target already
        // exists.
        if (marker.exists()) marker.delete()
        if (!temporary.renameTo(marker)) {
            error("cannot finalize LiteRT-LM optimization cache")
        }
        return responseBenchmark
    }
}

