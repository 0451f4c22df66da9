package ai.minovel.provider

import android.app.Application
import android.content.Context
import android.os.Process
import unnamed.Errors

/** One-time set-up of the main process, run by ProviderApplication before telemetry starts. */
object ProviderSetup {
    /**
     * Registers this process's pid under its name, so DeviceTelemetry keeps the crash context of
     * the running process when it prunes old ones.
     */
    @JvmStatic
    fun install(context: Context) {
        val name = Application.getProcessName() ?: context.packageName
        Errors.processPids[name] = Process.myPid()
    }
}
