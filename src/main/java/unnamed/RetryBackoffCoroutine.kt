/*
 * Retries reporting historical exits after 250, 500, 1000 and 2000 ms, then always sends presence.
 */
package unnamed

import kotlinx.coroutines.delay

internal suspend fun retryBackoff(pid: Int, request: LoadRequest) {
    run {
        listOf(250L, 500L, 1000L, 2000L).forEachIndexed { index, delayMs ->
            delay(delayMs)
            // A true result ends the retries; the last argument is false only on the 2000 ms try.
            if (DeviceTelemetry.reportHistoricalExits(pid, request, index < 3)) return@run
        }
    }

    DeviceTelemetry.sendPresence(onlyIfChanged = false)
}
