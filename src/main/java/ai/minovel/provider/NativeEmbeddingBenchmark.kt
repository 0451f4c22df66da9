package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of one benchmark run in the inference process (reply key "benchmark"): status, cold load
 * time, peak memory, heat levels at start and end, and one measurement per stage.
 */
@Serializable
data class NativeEmbeddingBenchmark(
    val status: String = "ok",
    val reason: String = "",
    @SerialName("cold_load_ms") val coldLoadMs: Double = 0.0,
    @SerialName("peak_pss_mb") val peakPssMb: Int = 0,
    @SerialName("thermal_start") val thermalStart: Int = 0,
    @SerialName("thermal_end") val thermalEnd: Int = 0,
    val measurements: List<EmbeddingMeasurement> = emptyList(),
)
