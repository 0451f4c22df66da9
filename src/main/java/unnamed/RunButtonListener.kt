package unnamed

import ai.minovel.provider.MainActivity
import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * The benchmark panel's "Test all configurations" / "Stop test" button. While a run is active it
 * stops the run; otherwise it starts one ([BenchmarkTaskCoroutine]) in the activity's scope and
 * keeps its job as the panel's activeRun. Sharing cannot start while the run lasts
 * (EmbeddingBenchmarkState), and a second run is not started while one is running.
 */
class RunButtonListener(
    private val view: BenchmarkView,
    private val activity: MainActivity,
) : View.OnClickListener {
    override fun onClick(clicked: View?) {
        if (view.activeRun?.isActive == true) {
            view.cancelRun()
            return
        }
        if (!EmbeddingBenchmarkState.running.compareAndSet(false, true)) return
        view.startTimeMs = SystemClock.elapsedRealtime()
        view.selectedIndex = null
        view.progress = null
        // Started atomically, so a stop before the run begins still runs its ending below.
        view.activeRun = activity.lifecycleScope.launch(start = CoroutineStart.ATOMIC) {
            try {
                BenchmarkTaskCoroutine(view, activity).runBenchmark(this)
            } finally {
                EmbeddingBenchmarkState.running.set(false)
            }
        }
    }
}
