package ai.minovel.provider

import unnamed.DeviceTelemetry

/**
 * Records an uncaught exception of the main process as a fatal diagnostic and error report, then
 * hands it on to the handler that was installed before (which normally ends the process).
 */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Written synchronously: the process is about to die. A failure here must not stop the
        // previous handler from running.
        runCatching {
            DeviceTelemetry.uploadError(
                "provider", "uncaught_exception", throwable,
                DeviceTelemetry.loadSavedConfig(), "main", "fatal", null,
            )
        }
        previous?.uncaughtException(thread, throwable)
    }
}
