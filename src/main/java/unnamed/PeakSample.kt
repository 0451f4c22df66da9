package unnamed

/** One stored measurement: the peak PSS in MB of a run with [contextTokens] of context. */
data class PeakSample(val contextTokens: Int, val peakPssMb: Int)
