/*
 * Runs a fixed series of embedding benchmark stages against a LiteRtEmbeddingModel, timing each
 * call and collecting one measurement per stage. invoke picks the stages: short multilingual text
 * and a long paragraph always run, image and video-frame stages run only when the model lists the
 * "image" modality, and audio and audio-video stages run only when it lists "audio". runBenchmark
 * times each iteration, checks the returned vector, and appends an "ok" or "failed" measurement to
 * the shared results list. reportProgress sends copies of the samples and results to the callback.
 */
package unnamed

import ai.minovel.provider.EmbeddingBenchmarkProgress
import ai.minovel.provider.EmbeddingMeasurement
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class EmbeddingBenchmarkRunner(
    private val engine: LiteRtEmbeddingModel,
    private val progress: (EmbeddingBenchmarkProgress) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<EmbeddingMeasurement> {
        val results = mutableListOf<EmbeddingMeasurement>()
        val multilingual = listOf(
            "The library opens at nine.",
            "Бібліотека відкривається о дев’ятій.",
            "La biblioteca abre a las nueve.",
            "图书馆九点开放。",
            "تفتح المكتبة الساعة التاسعة.",
        )
        // Created once outside the lambda, so the same counter is passed to all five short-text
        // iterations.
        val toolchain = Ref.IntRef()
        runBenchmark(results, engine, progress, scope, "text_short", 1.0, 5) { engine.embedText(multilingual, toolchain) }
        // The five sentences are joined, then repeated 20 times, so one input holds 100 sentences.
        val paragraph = addText(20, multilingual.joinToString(" "))
        runBenchmark(results, engine, progress, scope, "text_long", 1.0, 3) { engine.embedText(paragraph) }
        if (engine.config.model.embeddingModalities.contains("image")) {
            runBenchmark(results, engine, progress, scope, "image", 1.0, 3) { engine.embedMedia(0) }
            runBenchmark(results, engine, progress, scope, "video_frames", 10.0, 2) { engine.embedMedia(1) }
        }
        // Without audio support, the stages already run are returned and both audio stages are
        // skipped.
        if (!engine.config.model.embeddingModalities.contains("audio")) return results
        runBenchmark(results, engine, progress, scope, "audio", 10.0, 3) { engine.embedMedia(2) }
        runBenchmark(results, engine, progress, scope, "video_av", 10.0, 2) { engine.embedMedia(3) }
        return results
    }

    fun runBenchmark(
        results: MutableList<EmbeddingMeasurement>,
        engine: LiteRtEmbeddingModel,
        progress: (EmbeddingBenchmarkProgress) -> Unit,
        scope: CoroutineScope,
        stage: String,
        sizeMb: Double,
        iterations: Int,
        embed: () -> FloatArray,
    ) {
        val samples = mutableListOf<kotlin.Double>()
        // Reporting before the first sample, with no samples yet, lets listeners see the stage
        // start.
        reportProgress(progress, stage, samples, iterations, results, engine)
        try {
            repeat(iterations) {
                // Throws CancellationException when the scope is cancelled; the catch below
                // rethrows it, so cancellation is not recorded as a failed stage.
                scope.coroutineContext.ensureActive()
                checkState(engine.session)
                val started = System.nanoTime()
                checkEmbedding(embed())
                // Nanoseconds become milliseconds, for example 12,500,000 ns gives 12.5 ms; the
                // vector check is inside the timed span.
                samples.add((System.nanoTime() - started) / 1_000_000.0)
                reportProgress(progress, stage, samples, iterations, results, engine)
            }
            // Only reached when every iteration succeeded.
            results.add(EmbeddingMeasurement(stage, "ok", samples, sizeMb))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // The samples gathered before the error are kept, so a stage that fails partway still
            // shows partial timings.
            results.add(EmbeddingMeasurement(stage, "failed", samples, sizeMb, describeError(error)))
            DeviceTelemetry.reportError(
                "inference",
                "embedding_benchmark_" + stage,
                error,
                engine.config,
                "inference_embeddings",
            )
        }
        // Runs after either outcome, so the final report already includes this stage's
        // measurement.
        this.reportProgress(progress, stage, samples, iterations, results, engine)
    }

    fun reportProgress(
        progress: (EmbeddingBenchmarkProgress) -> Unit,
        stage: String,
        samples: List<kotlin.Double>,
        iterations: Int,
        results: List<EmbeddingMeasurement>,
        engine: LiteRtEmbeddingModel,
    ) {
        // The lists are copied, so later additions to samples or results do not change a snapshot
        // the callback already holds.
        progress(
            EmbeddingBenchmarkProgress(
                stage,
                samples.toList(),
                iterations,
                results.toList(),
                engine.weight,
            ),
        )
    }
}

/** [text] repeated [times] times, separated by spaces: the input of the long-text stage. */
private fun addText(times: Int, text: String): String = List(times) { text }.joinToString(" ")

/** Fails the sample when the engine is not loaded (its native session is gone). */
private fun checkState(session: Any?) {
    checkNotNull(session) { "EmbeddingEngine is not initialized." }
}

/** Fails the sample when the engine returned no vector or one with a NaN or infinite value. */
private fun checkEmbedding(vector: FloatArray?) {
    check(vector != null && vector.isNotEmpty()) { "embedding_empty" }
    check(vector.all { it.isFinite() }) { "embedding_not_finite" }
}

/**
 * The reason recorded for a failed stage or configuration: the error's message, or its class name
 * when it has none, at most 160 characters.
 */
internal fun describeError(error: Throwable): String =
    (error.message?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName).take(160)
