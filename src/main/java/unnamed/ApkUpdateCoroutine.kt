/*
 * Checks for an app update and, if one is available, downloads and verifies the APK, then hands it
 * to installUpdate. Both the check and the download run on Dispatchers.IO, while status and button
 * text change on the caller's context. The verified file is kept in updateApk, and any failure
 * clears it, records telemetry and shows the error. Lifecycle-bound wrappers and a class form of
 * the check delegate to these functions.
 */
package unnamed

import ai.minovel.provider.MainActivity
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.checkForUpdate() {
    try {
        // Reads the update checker on the current thread before switching to IO.
        val check = updateChecker.value
        // Only result.available decides whether anything is downloaded; otherwise the status
        // reports the current version and the function returns.
        val result = withContext(Dispatchers.IO, BackgroundTask(check, null, 0) as suspend CoroutineScope.() -> UpdateCheckResult)
        val manifest = result.manifest
        if (!result.available) {
            setUpdateStatus("You have the latest version: 0.10.20-pilot.")
            return
        }

        updateButton.text = "Downloading 0%"
        updateStatusText.text = "Found ${manifest.versionName}. Downloading and verifying the APK."

        val verified = withContext(Dispatchers.IO,
            ProviderJob(manifest, updateChecker.value, BenchmarkCallback(this@checkForUpdate, 2), null, 0) as suspend CoroutineScope.() -> File
        )
        // The catch block resets updateApk to null, so a failed run never leaves a file stored.
        updateApk = verified
        updateStatusText.text = "APK verified. Android will ask you to confirm installation."
        installUpdate(verified)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that cancelling the scope is not recorded or shown as a
        // failed update.
        throw e
    } catch (e: Throwable) {
        updateApk = null
        DeviceTelemetry.recordBreadcrumb("Update failed: ${e.message ?: e.javaClass.simpleName}")
        DeviceTelemetry.reportError(
            method = "provider",
            path = "app_update_failed",
            throwable = e,
            severity = "warning",
        )
        // With no exception message, the status shows "unknown error" while the breadcrumb uses
        // the class name.
        setUpdateStatus("Update failed: ${e.message ?: "unknown error"}")
    }
}

internal suspend fun MainActivity.listenForEventsWhileActive() {
    runWithLifecycle(this) { listenForEvents() }
}

internal suspend fun MainActivity.observeUiStateWhileActive() {
    runWithLifecycle(this) { observeUiState() }
}

/** The update check in the form MainActivityClickHandler launches it in the main screen's scope. */
class ApkUpdateCoroutine(private val activity: MainActivity, completion: Continuation<*>?, label: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.checkForUpdate()
}
