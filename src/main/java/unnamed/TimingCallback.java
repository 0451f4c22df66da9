package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TimingCallback {
    public final TimingSource timing;
    public final int kind;

    public TimingCallback(TimingSource timing, int kind) {
        this.timing = timing;
        this.kind = kind;
    }
}
