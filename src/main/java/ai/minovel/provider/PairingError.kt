/*
 * Serializable error body holding a code and a message, both defaulting to empty.
 */
package ai.minovel.provider

import kotlinx.serialization.Serializable

@Serializable
private data class PairingError(
    val code: String = "",
    val error: String = "",
)
