package unnamed

/**
 * Told when an inference process exits: its pid (0 when unknown) and the service it ran.
 * DeviceTelemetry.crashEvents forwards these to the crash watcher.
 */
fun interface ProcessEvents {
    fun onProcessExit(pid: Int, config: LoadRequest?)
}
