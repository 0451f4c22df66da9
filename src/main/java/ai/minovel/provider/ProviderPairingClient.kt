package ai.minovel.provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Pairs this phone with the gateway at [gateway] (its https or loopback http base URL) for
 * [pairingCode]: runs the two-step exchange of ProviderPairingFlow and returns the node
 * credentials. Failures are thrown with the message to show.
 */
suspend fun PairingClient.pair(gateway: String, pairingCode: String): ProviderPairingResult = coroutineScope {
    @Suppress("UNCHECKED_CAST")
    val flow = ProviderPairingFlow(gateway, this@pair, pairingCode, null) as suspend CoroutineScope.() -> ProviderPairingResult
    flow()
}
