package unnamed

import android.os.Debug
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Samples this process's PSS every [intervalMs] between [start] and [stop] and keeps the peak.
 * [stop] returns the peak in MB (KiB / 1024, rounded up); calling it again returns the same value.
 */
class PeakPssSampler(
    private val scope: CoroutineScope,
    private val intervalMs: Long = 100L,
) {
    /** The highest PSS seen so far, in KiB. */
    val peakPssKb = AtomicLong(0L)
    private var job: Job? = null
    private var stoppedMb: Int? = null

    fun start() {
        sample()
        job = scope.launch {
            while (isActive) {
                delay(intervalMs)
                sample()
            }
        }
    }

    @Synchronized
    fun stop(): Int {
        stoppedMb?.let { return it }
        job?.cancel()
        job = null
        sample()
        val peakMb = ceil(peakPssKb.get() / 1024.0).toInt()
        stoppedMb = peakMb
        return peakMb
    }

    private fun sample() {
        val pssKb = runCatching { Debug.getPss() }.getOrDefault(0L)
        peakPssKb.accumulateAndGet(pssKb) { a, b -> maxOf(a, b) }
    }
}
