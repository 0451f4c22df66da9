/*
 * Serializable handshake reply carrying a status, a handshake token and an expiry time, each read
 * from snake_case JSON keys.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
private data class PairingHandshake(
    val status: String,
    @SerialName("handshake_token") val handshakeToken: String,
    @SerialName("expires_at") val expiresAt: String,
)
