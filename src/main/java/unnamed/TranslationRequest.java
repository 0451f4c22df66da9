package unnamed;

/** ML Kit Translate telemetry TranslationRequest: the language pair. */
public final class TranslationRequest {
    public String sourceLanguage;
    public String targetLanguage;
}
