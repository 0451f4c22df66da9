/*
 * Runs a scheduled job's presence work on an IO coroutine scope, and returning true from
 * onStartJob keeps the job running until that work ends it or the system stops it.
 */
package ai.minovel.provider

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.ProviderSuspendLambda

class DevicePresenceJobService : JobService() {
    /**
     * SupervisorJob keeps one failed launch from cancelling later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    override fun onStartJob(params: JobParameters): Boolean {
        // Sends the presence when it is due, then finishes the job (ProviderSuspendLambda case 2).
        job = scope.launch(block = ProviderSuspendLambda(this, params, null, 2) as suspend CoroutineScope.() -> Unit)
        return true
    }

    /**
     * Returning true asks the system to reschedule the stopped job.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        job?.cancel()
        job = null
        return true
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
