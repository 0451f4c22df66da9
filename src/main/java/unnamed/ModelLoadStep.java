package unnamed;

/** ML Kit internal (renamed) reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class ModelLoadStep {
    public final TranslatorSession session;
    public final int kind;
    public final CancelSource cancelSource;

    public ModelLoadStep(TranslatorSession session, int kind, CancelSource cancelSource) {
        this.session = session;
        this.kind = kind;
        this.cancelSource = cancelSource;
    }
}
