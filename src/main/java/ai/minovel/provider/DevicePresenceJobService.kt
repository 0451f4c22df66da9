package ai.minovel.provider

import android.app.job.JobParameters
import android.app.job.JobService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DevicePresenceJobService : JobService() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    override fun onStartJob(params: JobParameters): Boolean {
        job = scope.launch {
            val context = this@DevicePresenceJobService.applicationContext
            val settings = MinovelSettings(context)
            val r = DeviceMetricsPresenceClient(context, settings).tick()
            // A failed tick leaves the idle-scheduler flag untouched.
            if (r.isSuccess) com.minovel.batterydrain.DeviceMetricsSampler.setIdleSchedulerActive(context, true)
        }
        // Returning true keeps the job running after return, since the tick continues on the IO
        // coroutine.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        job?.cancel()
        job = null
        // Returning true asks the scheduler to retry the interrupted job.
        return true
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
