package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string functions (kotlin.text.StringsKt) under the name that the tree calls them by. */
public final class StringUtils3 {
    private StringUtils3() {
    }

    /** text without leading and trailing whitespace. */
    public static CharSequence trimSpaces(String text) {
        return StringsKt.trim(text);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /** Whether text contains other, ignoring case when ignoreCase is set. */
    public static boolean matches(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /** The first count characters of text. */
    public static String truncate(int count, String text) {
        return StringsKt.take(text, count);
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The text without the given characters at its end. */
    public static String trimEnd(String text, char[] chars) {
        return StringsKt.trimEnd(text, chars);
    }

    /** The text without the prefix, if it starts with it. */
    public static String removePrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /** Kotlin's indexOf(char, startIndex) as its $default call passes it (the mask is ignored). */
    public static int indexOf(CharSequence text, char ch, int startIndex, int defaultMask) {
        return kotlin.text.StringsKt.indexOf(text, ch, startIndex, false);
    }
}
