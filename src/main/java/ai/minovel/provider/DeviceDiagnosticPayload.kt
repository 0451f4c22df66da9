package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DeviceDiagnosticPayload — snake_case body for a device diagnostic event.
 *
 * Field classes:
 *   - required strings (node_id, event_id, device_occurred_at, severity,
 *     category, code, process, app_version_name, android_version,
 *     manufacturer, device_model, soc_model);
 *   - required numerics (app_version_code, sdk_int);
 *   - optional strings with default "" (phase, error_type,
 *     model_id, runtime, compute), left out of the JSON while they
 *     hold the default;
 *   - optional numerics default 0, likewise left out while 0;
 *   - `stack_frames`: defaults to an empty list.
 */
@Serializable
data class DeviceDiagnosticPayload(
    @SerialName("node_id") val nodeId: String,
    @SerialName("event_id") val eventId: String,
    @SerialName("device_occurred_at") val deviceOccurredAt: String,
    @SerialName("severity") val severity: String,
    @SerialName("category") val category: String,
    @SerialName("code") val code: String,
    @SerialName("process") val process: String,
    @SerialName("phase") val phase: String = "",
    @SerialName("error_type") val errorType: String = "",
    @SerialName("app_version_name") val appVersionName: String,
    @SerialName("app_version_code") val appVersionCode: Int,
    @SerialName("android_version") val androidVersion: String,
    @SerialName("sdk_int") val sdkInt: Int,
    @SerialName("manufacturer") val manufacturer: String,
    @SerialName("device_model") val deviceModel: String,
    @SerialName("soc_model") val socModel: String,
    @SerialName("model_id") val modelId: String = "",
    @SerialName("runtime") val runtime: String = "",
    @SerialName("compute") val compute: String = "",
    @SerialName("context_tokens") val contextTokens: Int = 0,
    @SerialName("battery_percent") val batteryPercent: Int = 0,
    @SerialName("battery_temperature_c") val batteryTemperatureC: Double = 0.0,
    @SerialName("thermal_status") val thermalStatus: Int = 0,
    @SerialName("available_memory_mb") val availableMemoryMB: Long = 0L,
    @SerialName("app_pss_mb") val appPssMB: Long = 0L,
    @SerialName("exit_reason") val exitReason: Int = 0,
    @SerialName("exit_status") val exitStatus: Int = 0,
    @SerialName("exit_importance") val exitImportance: Int = 0,
    @SerialName("exit_pss_kb") val exitPssKB: Long = 0L,
    @SerialName("exit_rss_kb") val exitRssKB: Long = 0L,
    @SerialName("stack_frames") val stackFrames: List<String> = emptyList(),
)
