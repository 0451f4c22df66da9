// Stand-in for ML Kit's native translator (com.google.mlkit.nl.translate.internal.TranslateJni, a
// language pair's on-device translation model), which is not served here. It translates from its
// input in a small plain way: word by word through a small word table (English, Ukrainian, German,
// French, Spanish) shipped in this file, keeping punctuation and capitals; a word the table lacks is
// transliterated when the two languages use different scripts (Latin and Cyrillic) and kept as it
// is otherwise.
package com.google.mlkit.nl.translate.internal;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslateJni {
    /** The languages of the word table, in column order. */
    public static final String[] TABLE_LANGUAGES = {"en", "uk", "de", "fr", "es"};
    /** One meaning per row; "" where a language has no word (English articles in Ukrainian). */
    public static final String[][] WORDS = {
        {"hello", "привіт", "hallo", "bonjour", "hola"},
        {"good", "добрий", "gut", "bon", "bueno"},
        {"morning", "ранок", "morgen", "matin", "mañana"},
        {"evening", "вечір", "abend", "soir", "tarde"},
        {"night", "ніч", "nacht", "nuit", "noche"},
        {"day", "день", "tag", "jour", "día"},
        {"world", "світ", "welt", "monde", "mundo"},
        {"thanks", "дякую", "danke", "merci", "gracias"},
        {"yes", "так", "ja", "oui", "sí"},
        {"no", "ні", "nein", "non", "no"},
        {"not", "не", "nicht", "pas", "no"},
        {"the", "", "die", "le", "el"},
        {"a", "", "ein", "un", "un"},
        {"and", "і", "und", "et", "y"},
        {"or", "або", "oder", "ou", "o"},
        {"i", "я", "ich", "je", "yo"},
        {"you", "ти", "du", "tu", "tú"},
        {"we", "ми", "wir", "nous", "nosotros"},
        {"he", "він", "er", "il", "él"},
        {"she", "вона", "sie", "elle", "ella"},
        {"is", "є", "ist", "est", "es"},
        {"have", "маю", "habe", "ai", "tengo"},
        {"my", "мій", "mein", "mon", "mi"},
        {"this", "це", "dies", "ce", "esto"},
        {"where", "де", "wo", "où", "dónde"},
        {"how", "як", "wie", "comment", "cómo"},
        {"what", "що", "was", "quoi", "qué"},
        {"who", "хто", "wer", "qui", "quién"},
        {"very", "дуже", "sehr", "très", "muy"},
        {"one", "один", "eins", "une", "uno"},
        {"two", "два", "zwei", "deux", "dos"},
        {"three", "три", "drei", "trois", "tres"},
        {"cat", "кіт", "katze", "chat", "gato"},
        {"dog", "собака", "hund", "chien", "perro"},
        {"house", "дім", "haus", "maison", "casa"},
        {"water", "вода", "wasser", "eau", "agua"},
        {"bread", "хліб", "brot", "pain", "pan"},
        {"milk", "молоко", "milch", "lait", "leche"},
        {"book", "книга", "buch", "livre", "libro"},
        {"friend", "друг", "freund", "ami", "amigo"},
        {"love", "любов", "liebe", "amour", "amor"},
        {"city", "місто", "stadt", "ville", "ciudad"},
        {"school", "школа", "schule", "école", "escuela"},
        {"work", "робота", "arbeit", "travail", "trabajo"},
        {"time", "час", "zeit", "temps", "tiempo"},
        {"year", "рік", "jahr", "année", "año"},
        {"people", "люди", "leute", "gens", "gente"},
        {"language", "мова", "sprache", "langue", "idioma"},
        {"text", "текст", "text", "texte", "texto"},
        {"phone", "телефон", "telefon", "téléphone", "teléfono"},
        {"big", "великий", "groß", "grand", "grande"},
        {"small", "малий", "klein", "petit", "pequeño"},
        {"new", "новий", "neu", "nouveau", "nuevo"},
        {"old", "старий", "alt", "vieux", "viejo"},
        {"beautiful", "гарний", "schön", "beau", "hermoso"},
        {"sun", "сонце", "sonne", "soleil", "sol"},
        {"sea", "море", "meer", "mer", "mar"},
        {"red", "червоний", "rot", "rouge", "rojo"},
        {"green", "зелений", "grün", "vert", "verde"},
        {"blue", "синій", "blau", "bleu", "azul"},
        {"white", "білий", "weiß", "blanc", "blanco"},
        {"black", "чорний", "schwarz", "noir", "negro"},
    };
    /** Languages written in Cyrillic among those ML Kit translates. */
    private static final java.util.List<String> CYRILLIC_LANGUAGES = Arrays.asList("be", "bg", "mk", "ru", "uk");
    private static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}\\p{M}'’]*");
    /** Ukrainian national transliteration (2010), Cyrillic to Latin. */
    private static final String CYRILLIC = "абвгґдеєжзиіїйклмнопрстуфхцчшщьюяыэъё";
    private static final String[] LATIN = {"a", "b", "v", "h", "g", "d", "e", "ie", "zh", "z", "y", "i", "i", "i",
        "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts", "ch", "sh", "shch", "", "iu", "ia",
        "y", "e", "", "io"};
    /** Latin letter groups to Ukrainian Cyrillic, longest first. */
    private static final String[][] TO_CYRILLIC = {
        {"shch", "щ"}, {"zh", "ж"}, {"kh", "х"}, {"ts", "ц"}, {"ch", "ч"}, {"sh", "ш"}, {"ya", "я"}, {"ia", "я"},
        {"yu", "ю"}, {"iu", "ю"}, {"ye", "є"}, {"ie", "є"}, {"a", "а"}, {"b", "б"}, {"c", "к"}, {"d", "д"},
        {"e", "е"}, {"f", "ф"}, {"g", "ґ"}, {"h", "г"}, {"i", "і"}, {"j", "дж"}, {"k", "к"}, {"l", "л"},
        {"m", "м"}, {"n", "н"}, {"o", "о"}, {"p", "п"}, {"q", "к"}, {"r", "р"}, {"s", "с"}, {"t", "т"},
        {"u", "у"}, {"v", "в"}, {"w", "в"}, {"x", "кс"}, {"y", "и"}, {"z", "з"},
    };

    /** Users of this native translator. */
    public final AtomicInteger c = new AtomicInteger();
    public final String source;
    public final String target;
    private volatile boolean loaded;

    public TranslateJni(String source, String target) {
        this.source = source;
        this.target = target;
    }

    /** Loads the language pair's model: here, checks that the pair can be served. */
    public void load() {
        if (source.equals(target)) {
            throw new IllegalArgumentException("source and target language are the same: " + source);
        }
        loaded = true;
    }

    /** Translates the text word by word, keeping everything between the words. */
    public String translate(String text) {
        if (!loaded) {
            throw new IllegalStateException("translation model " + source + "-" + target + " is not loaded");
        }
        int from = Arrays.asList(TABLE_LANGUAGES).indexOf(source);
        int to = Arrays.asList(TABLE_LANGUAGES).indexOf(target);
        StringBuilder out = new StringBuilder();
        Matcher matcher = WORD.matcher(text);
        int end = 0;
        while (matcher.find()) {
            String word = matcher.group();
            String translated = from >= 0 && to >= 0 ? lookUp(word.toLowerCase(Locale.ROOT), from, to) : null;
            if (translated == null) {
                translated = convertScript(word.toLowerCase(Locale.ROOT));
            } else if (translated.isEmpty()) {
                // A word the target language does not use: dropped with the space after it.
                out.append(text, end, matcher.start());
                end = matcher.end();
                while (end < text.length() && text.charAt(end) == ' ') {
                    end++;
                }
                continue;
            }
            out.append(text, end, matcher.start()).append(sameCase(word, translated));
            end = matcher.end();
        }
        return out.append(text.substring(end)).toString();
    }

    private static String lookUp(String word, int from, int to) {
        for (String[] row : WORDS) {
            if (row[from].equals(word)) {
                return row[to];
            }
        }
        return null;
    }

    /** Transliterates between Latin and Cyrillic when the two languages use different scripts. */
    private String convertScript(String word) {
        boolean toCyrillic = CYRILLIC_LANGUAGES.contains(target);
        if (CYRILLIC_LANGUAGES.contains(source) == toCyrillic) {
            return word;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < word.length(); ) {
            if (!toCyrillic) {
                int index = CYRILLIC.indexOf(word.charAt(i));
                out.append(index >= 0 ? LATIN[index] : String.valueOf(word.charAt(i)));
                i++;
                continue;
            }
            String[] match = null;
            for (String[] pair : TO_CYRILLIC) {
                if (word.startsWith(pair[0], i)) {
                    match = pair;
                    break;
                }
            }
            out.append(match != null ? match[1] : String.valueOf(word.charAt(i)));
            i += match != null ? match[0].length() : 1;
        }
        return out.toString();
    }

    /** The translation in the source word's case: Capitalised or ALL CAPS. */
    private static String sameCase(String word, String translated) {
        if (word.length() > 1 && word.equals(word.toUpperCase(Locale.ROOT))) {
            return translated.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(word.charAt(0)) && !translated.isEmpty()) {
            return translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1);
        }
        return translated;
    }
}
