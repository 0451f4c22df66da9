package unnamed;

/** ML Kit internal reached only by the translation body of TranslationTaskLambda (label 5). ML Kit is not served here, so this is a declaration that compiles, not the library. */
public final class IdentifyTask {
    public final LanguageIdentifier identifier;
    public final IdentifierHandle handle;
    public final String text;
    public final boolean open;

    public IdentifyTask(LanguageIdentifier identifier, IdentifierHandle handle, String text, boolean open) {
        this.identifier = identifier;
        this.handle = handle;
        this.text = text;
        this.open = open;
    }
}
