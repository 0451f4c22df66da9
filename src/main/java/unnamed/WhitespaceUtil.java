package unnamed;

import kotlin.text.CharsKt;

/** Kotlin's Char.isWhitespace (kotlin.text.CharsKt) under the name that the tree calls it by. */
public final class WhitespaceUtil {
    private WhitespaceUtil() {
    }

    public static boolean isWhitespace(char ch) {
        return CharsKt.isWhitespace(ch);
    }
}
