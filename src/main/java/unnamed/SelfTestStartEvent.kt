package unnamed

/**
 * The status update posted when a LiteRT-LM backend's self-test starts: it names the backend and
 * whether its optimization is already on disk or must be made first.
 */
class SelfTestStartEvent(
    @JvmField val optimizationCached: Boolean,
    @JvmField val request: LoadRequest,
    @JvmField val backend: Backend,
) : (ProgressInfo) -> ProgressInfo {
    override fun invoke(state: ProgressInfo): ProgressInfo = state.copy(
        "Self-test acceleration",
        backend.displayName + ": " + if (optimizationCached) {
            "cached optimization + real generation"
        } else {
            "optimization + real generation; first start may take several minutes"
        },
        false,
    )
}
