// Stand-in for ML Kit's native language identifier
// (com.google.mlkit.nl.languageid.internal.LanguageIdentificationJni), which is not served here.
// It identifies the language of its input in a small plain way: by the script of its letters, then,
// for Cyrillic, by the letters only Ukrainian or Russian use, and for Latin, by how many of its
// words each language of the translate stand-in's word table knows. "und" when nothing decides.
package com.google.mlkit.nl.languageid.internal;

import com.google.mlkit.nl.translate.internal.TranslateJni;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguageIdentificationJni {
    private static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}\\p{M}'’]*");

    /** The BCP-47 code of the text's language, or "und". */
    public String identifyLanguage(String text) {
        int latin = 0;
        int cyrillic = 0;
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            if (!Character.isLetter(letter)) {
                continue;
            }
            Character.UnicodeScript script = Character.UnicodeScript.of(letter);
            if (script == Character.UnicodeScript.CYRILLIC) {
                cyrillic++;
            } else if (script == Character.UnicodeScript.LATIN) {
                latin++;
            } else {
                String other = otherScript(script);
                if (other != null) {
                    return other;
                }
            }
        }
        String lower = text.toLowerCase(Locale.ROOT);
        if (cyrillic > latin) {
            return lower.matches("(?s).*[ыэъё].*") && !lower.matches("(?s).*[іїєґ].*") ? "ru" : "uk";
        }
        if (latin == 0) {
            return "und";
        }
        String best = "und";
        int bestHits = 0;
        for (int column = 0; column < TranslateJni.TABLE_LANGUAGES.length; column++) {
            int hits = 0;
            Matcher matcher = WORD.matcher(lower);
            while (matcher.find()) {
                for (String[] row : TranslateJni.WORDS) {
                    if (row[column].equals(matcher.group())) {
                        hits++;
                        break;
                    }
                }
            }
            if (hits > bestHits) {
                best = TranslateJni.TABLE_LANGUAGES[column];
                bestHits = hits;
            }
        }
        return best;
    }

    private static String otherScript(Character.UnicodeScript script) {
        switch (script) {
            case GREEK: return "el";
            case ARABIC: return "ar";
            case HEBREW: return "he";
            case DEVANAGARI: return "hi";
            case THAI: return "th";
            case GEORGIAN: return "ka";
            case HANGUL: return "ko";
            case HIRAGANA:
            case KATAKANA: return "ja";
            case HAN: return "zh";
            default: return null;
        }
    }
}
