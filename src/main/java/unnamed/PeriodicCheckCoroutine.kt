/*
 * Sends a heartbeat, then waits intervalSeconds, for as long as the scope is active. Cancellation
 * is rethrown, and any other error fails the connection.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun GatewayProviderClient.periodicCheck(scope: CoroutineScope, intervalSeconds: Int) {
    try {
        while (scope.isActive) {
            sendHeartbeat()
            // Long multiplication, so 5 seconds gives 5000 ms without Int overflow.
            delay(intervalSeconds * 1000L)
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        failConnection(error)
    }
}
