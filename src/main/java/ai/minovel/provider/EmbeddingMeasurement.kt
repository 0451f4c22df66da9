package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One benchmark stage ("text_short", "text_long", "image", ...): its timed samples in ms and the
 * size of the input in MB. The median is the element at size/2 of the sorted samples, 0 without
 * samples.
 */
@Serializable
data class EmbeddingMeasurement(
    val kind: String,
    val status: String,
    @SerialName("samples_ms") val samplesMs: List<Double>,
    @SerialName("size_mb") val sizeMb: Double,
    val reason: String = "",
    @SerialName("median_ms") val medianMs: Double = samplesMs.sorted().let { if (it.isEmpty()) 0.0 else it[it.size / 2] },
)
