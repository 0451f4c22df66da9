package ai.minovel.provider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Step-1 pairing body: the pairing code, the same token that a pairing QR code carries. */
@Serializable
internal data class BeginPairingRequest(
    @SerialName("pairing_token") val pairingToken: String,
)
