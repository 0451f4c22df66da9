package unnamed

import ai.minovel.provider.ProviderService
import kotlinx.coroutines.channels.ChannelResult

class ServiceRunnerJob(
    private val service: ProviderService
) {
    /**
     * Suspends until the service's channel delivers a value or is closed.
     */
    suspend fun run(): ChannelResult<*>
    {
        // Once the channel is closed, receiveCatching returns a closed result instead of throwing.
        return service.restartSignal.receiveCatching()
    }
}
