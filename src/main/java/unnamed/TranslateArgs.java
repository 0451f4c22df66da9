package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Reading the arguments of a translation request (TranslationTaskLambda label 5). */
public final class TranslateArgs {
    /** The language codes of the on-device translator (ML Kit TranslateLanguage). */
    private static final Set<String> LANGUAGES = new HashSet<>(Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et", "fa", "fi", "fr",
            "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja", "ka", "kn", "ko", "lt", "lv", "mk",
            "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl",
            "tr", "uk", "ur", "vi", "zh"));

    private TranslateArgs() {
    }

    /** The string value of the key, or null when it is absent, null or not a string. */
    public static String string(String key, JsonObject request) {
        JsonElement element = request.get(key);
        if (element instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) element;
            if (primitive.isString()) {
                return primitive.getContent();
            }
        }
        return null;
    }

    /**
     * The translator's code of a language tag ("en", "en-US", "pt_BR" give "en", "en", "pt"; "iw"
     * gives "he"), or null when the translator does not support it.
     */
    public static String languageCode(String language) {
        String tag = language.trim().replace('_', '-').toLowerCase(Locale.ROOT);
        int dash = tag.indexOf('-');
        String code = dash >= 0 ? tag.substring(0, dash) : tag;
        if (code.equals("iw")) {
            code = "he";
        } else if (code.equals("nb") || code.equals("nn")) {
            code = "no";
        } else if (code.equals("fil")) {
            code = "tl";
        }
        return LANGUAGES.contains(code) ? code : null;
    }
}
