/*
 * Records one embedding benchmark run as a kotlinx-serializable value, with multi-word fields
 * mapped to snake_case JSON keys and defaults for the optional metrics.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be missing from decoded JSON, and dimensions then becomes 128, 256, 512 and
 * 768.
 */
@Serializable
data class EmbeddingBenchmarkResult(
    @SerialName("profile_id") val profileId: String,
    val backend: String,
    @SerialName("artifact_sha256") val artifactSha256: String,
    val status: String,
    val reason: String = "",
    @SerialName("cold_load_ms") val coldLoadMs: Double = 0.0,
    @SerialName("peak_pss_mb") val peakPssMb: Int = 0,
    @SerialName("thermal_start") val thermalStart: Int = 0,
    @SerialName("thermal_end") val thermalEnd: Int = 0,
    val measurements: List<EmbeddingMeasurement> = emptyList(),
    val dimensions: List<Int> = listOf(128, 256, 512, 768),
)
