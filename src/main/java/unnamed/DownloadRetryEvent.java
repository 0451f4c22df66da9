package unnamed;

/** Event posted when downloading an artifact of a model failed and is retried (TranslationTaskLambda label 0). */
public final class DownloadRetryEvent {
    public final ProviderModel model;
    /** The failed attempt, from 0. */
    public final int attempt;
    public final int reason;

    public DownloadRetryEvent(ProviderModel model, int attempt, int reason) {
        this.model = model;
        this.attempt = attempt;
        this.reason = reason;
    }
}
