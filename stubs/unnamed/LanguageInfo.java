// Stand-in for ML Kit Translate's language table (TranslateLanguage), which is not served here and
// which the app reads as LanguageInfo: the languages on-device translation offers.
package unnamed;

public final class LanguageInfo {
    /** ML Kit Translate's language codes (TranslateLanguage.getAllLanguages()). */
    public static final String[] LANGUAGES = {
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
        "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
        "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
        "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh",
    };
    private static final LanguageInfo INSTANCE = new LanguageInfo();

    public final int languageCount = LANGUAGES.length;

    private LanguageInfo() {
    }

    public static LanguageInfo getInstance() {
        return INSTANCE;
    }
}
