package unnamed

import ai.minovel.provider.MainActivity
import kotlinx.coroutines.delay

internal suspend fun MainActivity.listenForEvents(): Nothing = EventBus.events.source.collect(StateRenderer(this))

internal suspend fun collectEventBus(): Nothing {
    EventBus.events.collect { event -> DeviceTelemetry.onEvent(event) }
    // collectAll returns only if the flow completes, so reaching here is an error.
    throw IllegalStateException("SharedFlow never completes, this call should never return.")
}

internal suspend fun sendPresenceOnce() = DeviceTelemetry.sendPresence(onlyIfChanged = false)

/** Sends presence once a minute for as long as the app is in the foreground or a session is active. */
internal suspend fun presenceLoop() {
    // Sends nothing if neither condition holds at the start.
    if (!(DeviceTelemetry.inForeground || DeviceTelemetry.sessionActive)) return

    while (true) {
        // The first presence goes out after one minute, not at once.
        delay(60000L)
        if (DeviceTelemetry.inForeground || DeviceTelemetry.sessionActive) {
            DeviceTelemetry.sendPresence(onlyIfChanged = true)
        }
        // The loop ends after the first minute in which neither condition holds.
        if (!(DeviceTelemetry.inForeground || DeviceTelemetry.sessionActive)) break
    }
}
