/*
 * Serializable pair of a gateway and a pairing token, the token mapped to the JSON key
 * pairing_token.
 */
package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProviderPairingCredential(
    val gateway: String,
    @SerialName("pairing_token") val pairingToken: String,
)
