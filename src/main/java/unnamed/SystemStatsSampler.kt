package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Process
import android.os.SystemClock

/** One reading taken when asked. */
fun interface Reading<T> {
    fun current(): T
}

/**
 * Reads the figures behind the main screen's CPU and RAM cards: this app's CPU time and PSS, the
 * device's CPU time counters (/proc/stat, null where Android hides them) and RAM. The last values
 * are kept by the sampling step (BackgroundTask stage 5) to compute shares between two samples.
 */
class SystemStatsSampler(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    @JvmField val coreCount: Int = Runtime.getRuntime().availableProcessors()

    /** This process's CPU time in ms and its PSS in KiB. */
    @JvmField val processStats = Reading { ProcessStats(Process.getElapsedCpuTime(), Debug.getPss()) }

    /** Wall time in ms, in the same unit as the process CPU time. */
    @JvmField val elapsedTime = Reading { SystemClock.elapsedRealtime() }

    /** The device's summed CPU counters, or null when /proc/stat cannot be read. */
    @JvmField val cpuTimes = Reading { CpuTimes.read() }

    /** The device's used and total RAM in bytes, or null when unknown. */
    @JvmField val deviceReading = Reading<DeviceReading?> {
        val manager = appContext.getSystemService(ActivityManager::class.java) ?: return@Reading null
        val memory = ActivityManager.MemoryInfo()
        manager.getMemoryInfo(memory)
        if (memory.totalMem > 0L) DeviceReading(memory.totalMem - memory.availMem, memory.totalMem) else null
    }

    @JvmField var lastProcessCpuTime: Long? = null
    @JvmField var lastElapsedTime: Long? = null
    @JvmField var lastCpuTimes: CpuTimes? = null
}

/** This process's CPU time in ms and memory (PSS) in KiB. */
class ProcessStats(@JvmField val cpuTime: Long, @JvmField val memoryKb: Long)

/** Device RAM in bytes: [usedBytes] the part in use now, [totalBytes] the total. */
class DeviceReading(@JvmField val usedBytes: Long, @JvmField val totalBytes: Long)
