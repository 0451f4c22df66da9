/*
 * Holds one device's presence report (node id, app version and state, provider state and the model
 * it runs) as a kotlinx.serialization record with snake_case keys.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * On decoding, missing keys take these defaults, such as shielded for security_level; nodeId, the
 * three app fields and providerState have none and must be present.
 */
@Serializable
data class DevicePresencePayload(
  @SerialName("node_id") val nodeId: String,
  @SerialName("app_version_name") val appVersionName: String,
  @SerialName("app_version_code") val appVersionCode: Int,
  @SerialName("app_state") val appState: String,
  @SerialName("last_app_foreground_at") val lastAppForegroundAt: String? = null,
  @SerialName("provider_state") val providerState: String,
  @SerialName("model_id") val modelId: String = "",
  @SerialName("runtime") val runtime: String = "",
  @SerialName("compute") val compute: String = "",
  @SerialName("context_tokens") val contextTokens: Int = 0,
  @SerialName("security_level") val securityLevel: String = "shielded",
  @SerialName("execution_variant") val executionVariant: String = "native_managed",
)
