package unnamed

/**
 * The status update posted when downloading an artifact of [model] failed and is retried
 * (TranslationTaskLambda label 0): it names the model whose download is tried again.
 */
class DownloadRetryEvent(
    @JvmField val model: ProviderModel,
    /** The failed attempt, from 0. */
    @JvmField val attempt: Int,
    @JvmField val reason: Int,
) : (ProgressInfo) -> ProgressInfo {
    override fun invoke(state: ProgressInfo): ProgressInfo =
        state.copy("Loading", "Retrying the download of ${model.displayName} (attempt ${attempt + 2} of 3)", false)
}
