package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text equals/startsWith with ignoreCase (StringsKt) under the name that the tree calls them by. */
public final class TextMatch {
    private TextMatch() {
    }

    public static boolean equalsIgnoreCase(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
