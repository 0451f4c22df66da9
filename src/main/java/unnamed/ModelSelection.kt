package unnamed

/** The models chosen on the main screen, one load each, whose memory needs are summed. */
data class ModelSelection(@JvmField val models: List<LoadRequest>)
