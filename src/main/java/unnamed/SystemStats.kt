package unnamed

/**
 * One sample of the main screen's CPU and RAM cards: this app's CPU share and the device's (in
 * percent, null until two samples exist or where the device hides its counters), whether device
 * counters were readable, this app's memory in bytes, and the device's total and available RAM.
 */
data class SystemStats(
    @JvmField val processCpuPercent: Float?,
    @JvmField val systemCpuPercent: Float?,
    @JvmField val hasSystemCpu: Boolean,
    @JvmField val memoryBytes: Long,
    @JvmField val totalRamBytes: Long?,
    @JvmField val availableRamBytes: Long?,
)
