package unnamed

/** The RAM Android reports available now, next to the summed lower and upper estimates, in MB. */
data class MemoryQuota(
    @JvmField val availableMb: Int,
    @JvmField val lowerMb: Int,
    @JvmField val upperMb: Int,
)
