package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of one queued error report, posted to /api/provider/device/support-reports. Built by
 * ErrorReports.saveReport; DeviceTelemetry stamps [deviceId] with the current node before sending.
 */
@Serializable
data class SupportReportPayload(
    @SerialName("submission_id") val submissionId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("app_version") val version: String,
    val platform: String,
    val details: String,
)
