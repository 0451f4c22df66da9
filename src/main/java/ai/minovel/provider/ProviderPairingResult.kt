/*
 * Serializable pairing outcome holding a gateway and node id, token and name from snake_case keys;
 * the name defaults to empty when absent.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProviderPairingResult(
    val gateway: String,
    @SerialName("node_id") val nodeId: String,
    @SerialName("node_token") val nodeToken: String,
    @SerialName("node_name") val nodeName: String = "",
)
