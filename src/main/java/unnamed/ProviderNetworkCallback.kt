package unnamed

import ai.minovel.provider.ProviderService
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Wakes the service's waits (access backoff, reconnect delay, pause polling) whenever the default
 * network appears, changes or is lost, so network conditions are re-checked at once.
 */
class ProviderNetworkCallback(private val service: ProviderService) : ConnectivityManager.NetworkCallback() {
    private fun signal() {
        // CONFLATED channel: a burst of callbacks wakes one waiter once; a closed channel ignores it.
        service.restartSignal.trySend(Unit)
    }

    override fun onAvailable(network: Network) = signal()

    override fun onLost(network: Network) = signal()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = signal()
}
