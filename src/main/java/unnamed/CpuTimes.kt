package unnamed

import java.io.File

/** The device's CPU time counters from the "cpu" line of /proc/stat, in clock ticks. */
class CpuTimes(@JvmField val total: Long, @JvmField val idle: Long) {
    companion object {
        /** The current counters, or null when /proc/stat cannot be read (most apps since Android 8). */
        @JvmStatic
        fun read(): CpuTimes? = runCatching {
            val line = File("/proc/stat").bufferedReader().use { it.readLine() } ?: return null
            val fields = line.trim().split(Regex("\\s+"))
            if (fields.firstOrNull() != "cpu") return null
            val values = fields.drop(1).mapNotNull { it.toLongOrNull() }
            if (values.size < 4) return null
            // idle plus iowait count as idle time.
            CpuTimes(values.sum(), values[3] + (values.getOrNull(4) ?: 0L))
        }.getOrNull()
    }
}
