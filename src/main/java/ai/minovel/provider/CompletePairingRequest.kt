/*
 * Carries the body that completes device pairing: the handshake token, this install's instance and
 * previous node ids, and the device, OS and app build details.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CompletePairingRequest(
    @SerialName("handshake_token") val handshakeToken: String,
    @SerialName("device_instance_id") val deviceInstanceId: String,
    @SerialName("previous_node_id") val previousNodeId: String,
    @SerialName("device_name") val deviceName: String,
    val manufacturer: String,
    val model: String,
    val platform: String,
    @SerialName("os_version") val osVersion: String,
    @SerialName("platform_api_level") val platformApiLevel: Int,
    val architecture: String,
    @SerialName("app_version_name") val appVersionName: String,
    @SerialName("app_version_code") val appVersionCode: Int
)
