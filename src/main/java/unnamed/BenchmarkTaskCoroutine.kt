/*
 * Runs a full benchmark pass while driving the benchmark screen. The UI first switches into
 * running mode, a once-per-second ticker refreshes the elapsed time, and BenchmarkRepository.run
 * streams progress back to the view. Whether the pass finishes, is cancelled or fails, the finally
 * block stops the ticker, clears the run state, restores the controls and restarts telemetry.
 * lockedScope wraps a block so that callers sharing a Mutex run it one at a time.
 */
package unnamed

import ai.minovel.provider.MainActivity
import android.view.View
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class BenchmarkTaskCoroutine(
    private val view: BenchmarkView,
    private val activity: MainActivity
) {

    suspend fun runBenchmark(scope: CoroutineScope) {

        view.running = true
        view.previousResults = emptyList()
        // Both lists start from the same empty list, so results from an earlier pass disappear
        // before rendering.
        view.completedProfiles = view.previousResults
        view.progressBar.visibility = View.VISIBLE
        view.progressBar.progress = 0
        view.runButton.text = "Stop test"
        view.computeSpinner.isEnabled = false
        view.secondaryProfileSource.reset()
        view.renderResults()
        view.updateQueue()
        // The ticker is a child of scope and loops forever, so it ends only through the cancel in
        // finally.
        val monitor = scope.launch {
            while (true) { delay(1000); view.updateElapsedText() }
        }
        try {
            BenchmarkRepository.run(
                context = activity.applicationContext,
                source = view.heatSource,
                listener = { progress -> view.onBenchmarkProgress(progress) }
            )
            view.headerText.text = "Test finished. Choose a configuration below. ${view.uploadStatus()}"
        } catch (cancelled: CancellationException) {
            // Остановка теста отменяет прогон; уже сделанные замеры сохраняются.
            view.headerText.text = "Test stopped. Completed measurements were kept. ${view.uploadStatus()}"
        } catch (error: Throwable) {
            // A null message becomes empty and the text is cut to 160 characters. Unlike the other
            // outcomes, no upload status is appended here.
            view.headerText.text =
                "Test stopped: ${(error.message ?: "").take(160)}. Completed measurements were " +
                        "kept."
            DeviceTelemetry.reportError(
                method = "inference",
                path = "embedding_benchmark_failed",
                throwable = error
            )
        } finally {
            // This runs on every exit path, so the ticker never outlives the pass.
            monitor.cancel()
            view.activeRun = null
            view.progress = null
            view.finishRun()
            view.selectedIndex = null
            view.runButton.text = "Test all configurations"
            view.computeSpinner.isEnabled = true
            view.updateQueue()
            view.renderResults()
            view.secondaryProfileSource.reset()
            DeviceTelemetry.restartTelemetry()
        }
    }

}

/** Выполняет [block] в собственной области корутин, удерживая [mutex]. */
internal fun lockedScope(
    mutex: Mutex,
    block: suspend CoroutineScope.() -> Unit
): suspend CoroutineScope.() -> Unit = {
    mutex.withLock {
        // coroutineScope waits for every child launched by block, so the mutex is released only
        // after all of them complete.
        coroutineScope { block() }
    }
}
