package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string functions (kotlin.text.StringsKt) under the name that the tree calls them by. */
public final class StringUtils {
    private StringUtils() {
    }

    /** Every occurrence of oldValue replaced by newValue. */
    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    /** Every oldChar replaced by newChar. */
    public static String replaceChars(String text, char oldChar, char newChar) {
        return StringsKt.replace(text, oldChar, newChar, false);
    }

    /** Whether text starts with prefix, ignoring case when ignoreCase is set. */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** Whether the two texts are equal ignoring case (either may be null). */
    public static boolean textEquals(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** Kotlin's String.regionMatches. */
    public static boolean regionMatches(String text, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
        return kotlin.text.StringsKt.regionMatches(text, offset, other, otherOffset, length, ignoreCase);
    }
}
