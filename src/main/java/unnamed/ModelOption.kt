package unnamed

/**
 * One entry of the main screen's model picker: a catalog model and the reason this device cannot
 * run it (BenchmarkSupport.supportIssue), null when it can.
 */
data class ModelOption(val model: ProviderModel, val issue: String?)
