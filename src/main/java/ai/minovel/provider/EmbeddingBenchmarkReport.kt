/*
 * Holds one benchmark submission. The caller supplies nodeId, ramGb and results, and every other
 * field is filled at construction with versions, time, an identifier or device data.
 * kotlinx.serialization writes it using the snake_case keys given in @SerialName.
 */
package ai.minovel.provider

import android.os.Build
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults are evaluated for each instance, so each report gets a fresh 32-character hex
 * submissionId (a UUID with its hyphens removed) and an ISO-8601 UTC completedAt. Unless the Json
 * format sets encodeDefaults, values equal to their constant defaults, such as schema 1, are left
 * out of the output.
 */
@Serializable
internal data class EmbeddingBenchmarkReport(
    val schema: Int = 1,
    val suite: String = "eg2-realmedia-v2",
    @SerialName("submission_id") val submissionId: String = UUID.randomUUID().toString().replace("-", ""),
    @SerialName("node_id") val nodeId: String,
    @SerialName("app_version") val appVersion: String = "0.10.20-pilot",
    @SerialName("sdk_version") val sdkVersion: String = "0.18.0",
    @SerialName("completed_at") val completedAt: String = Instant.now().toString(),
    // Device details are capped at 80 characters.
    val manufacturer: String = Build.MANUFACTURER.limit(80),
    @SerialName("device_model") val deviceModel: String = Build.MODEL.limit(80),
    @SerialName("soc_model") val socModel: String = Build.SOC_MODEL.limit(80),
    @SerialName("android_api") val androidApi: Int = Build.VERSION.SDK_INT,
    @SerialName("ram_gb") val ramGb: Int,
    val results: List<EmbeddingBenchmarkResult>,
)
