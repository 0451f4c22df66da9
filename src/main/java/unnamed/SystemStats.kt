package unnamed

/**
 * One sample of the main screen's CPU and RAM cards: this app's CPU share and the device's (in
 * percent, null until two samples exist or where the device hides its counters), whether the device
 * counters were readable (so a missing device share is still pending), this app's memory in bytes,
 * and the device's used and total RAM in bytes.
 */
data class SystemStats(
    @JvmField val appCpuPercent: Float?,
    @JvmField val deviceCpuPercent: Float?,
    @JvmField val cpuPending: Boolean,
    @JvmField val appRssBytes: Long,
    @JvmField val deviceUsedBytes: Long?,
    @JvmField val deviceTotalBytes: Long?,
)
