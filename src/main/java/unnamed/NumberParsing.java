package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text number parsing (StringsKt) under the name that the tree calls it by. */
public final class NumberParsing {
    private NumberParsing() {
    }

    /** The decimal int value of text, or null when text is not one. */
    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
