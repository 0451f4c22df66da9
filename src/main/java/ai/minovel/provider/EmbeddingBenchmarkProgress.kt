package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Live progress of an embedding benchmark: the stage being sampled ([kind]), its samples so far
 * out of [totalSamples], the stages already finished, and the load and memory figures.
 */
@Serializable
data class EmbeddingBenchmarkProgress(
    val kind: String,
    @SerialName("samples_ms") val samplesMs: List<Double>,
    @SerialName("total_samples") val totalSamples: Int,
    val completed: List<EmbeddingMeasurement>,
    @SerialName("cold_load_ms") val coldLoadMs: Double = 0.0,
    @SerialName("peak_pss_mb") val peakPssMb: Int = 0,
    @SerialName("downloaded_mb") val downloadedMegabytes: Int = 0,
)
