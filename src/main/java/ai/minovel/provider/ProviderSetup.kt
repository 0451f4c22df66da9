package ai.minovel.provider

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Process
import unnamed.Errors

/** One-time set-up of the main process, run by ProviderApplication before telemetry starts. */
object ProviderSetup {
    /** Job id of the periodic presence job ([DevicePresenceJobService]). */
    const val PRESENCE_JOB_ID = 4102

    /**
     * Registers this process's pid under its name, so DeviceTelemetry keeps the crash context of
     * the running process when it prunes old ones, and schedules the presence job unless it is
     * already scheduled.
     */
    @JvmStatic
    fun install(context: Context) {
        val name = Application.getProcessName() ?: context.packageName
        Errors.processPids[name] = Process.myPid()
        // The job sends presence every 15 minutes, the shortest period the system allows, unless
        // sharing runs (the polling loop covers that).
        val scheduler = context.getSystemService(JobScheduler::class.java) ?: return
        if (scheduler.getPendingJob(PRESENCE_JOB_ID) == null) {
            scheduler.schedule(
                JobInfo.Builder(PRESENCE_JOB_ID, ComponentName(context, DevicePresenceJobService::class.java))
                    .setPeriodic(15 * 60_000L)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build(),
            )
        }
    }
}
