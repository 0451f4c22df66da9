package unnamed

/** RAM band in MB one model is expected to use; [measured] when it comes from a recorded peak. */
data class MemoryEstimate(
    @JvmField val lowerMb: Int,
    @JvmField val upperMb: Int,
    @JvmField val measured: Boolean,
)
