package unnamed

/**
 * The status update posted when a model is (re)loaded into its runtime (TranslationTaskLambda
 * label 4): it shows the model being loaded.
 */
class LoadTask(@JvmField val request: LoadRequest, @JvmField val phase: Int) : (ProgressInfo) -> ProgressInfo {
    override fun invoke(state: ProgressInfo): ProgressInfo = state.copy("Loading", request.model.displayName, false)
}
