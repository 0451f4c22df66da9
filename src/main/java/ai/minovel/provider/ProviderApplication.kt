package ai.minovel.provider

import android.app.Application
import kotlinx.coroutines.launch
import unnamed.DeviceTelemetry
import unnamed.ProgressInfo
import unnamed.providerBus

/**
 * Sets up the process-wide telemetry held by [DeviceTelemetry] once,
 * in the app's main process.
 */
class ProviderApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Only the process named after the package sets up telemetry,
        // and only if it has not been set up yet.
        if (Application.getProcessName() != packageName || DeviceTelemetry.enabled) return
        // Re-checked under the lock so only the first caller proceeds.
        synchronized(DeviceTelemetry) {
            if (DeviceTelemetry.enabled) return
            DeviceTelemetry.appContext = applicationContext
            DeviceTelemetry.enabled = true
        }
        // Runs outside the lock, but only the caller that set enabled to true gets here, so it
        // runs once per process.
        ProviderSetup.install(DeviceTelemetry.appContext)
        // Seed the current provider state before anything observes it.
        DeviceTelemetry.providerStatus = (providerBus.stateHolder.current() as ProgressInfo)
        // Comes after providerStatus is seeded above.
        DeviceTelemetry.saveState()
        // Keep the previous handler so the crash handler can delegate to it.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(defaultHandler))

        val scope = DeviceTelemetry.scope
        // launch returns at once, so onCreate does not wait for these watchers to finish.
        scope.launch { DeviceTelemetry.watchState() }
        scope.launch { DeviceTelemetry.watchCrashes() }
        DeviceTelemetry.restartExitWatcher()
        DeviceTelemetry.scheduleUpload()
    }
}
