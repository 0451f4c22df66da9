package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class TranslatePair {
    public final String source;
    public final String target;

    public TranslatePair(String source, String target) {
        this.source = source;
        this.target = target;
    }
}
