package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class PendingModelLoad {
    public final TranslatorSession session;
    public final ReleaseScheduler scheduler;
    public final SessionCallback callback;
    public final ReleaseToken token;

    public PendingModelLoad(TranslatorSession session, ReleaseScheduler scheduler, SessionCallback callback, ReleaseToken token) {
        this.session = session;
        this.scheduler = scheduler;
        this.callback = callback;
        this.token = token;
    }
}
