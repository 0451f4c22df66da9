package unnamed;

import kotlin.text.StringsKt;

/** kotlin.text endsWith (StringsKt) under the name that the tree calls it by. */
public final class TextSuffix {
    private TextSuffix() {
    }

    public static boolean endsWith(String text, String suffix) {
        return StringsKt.endsWith(text, suffix, false);
    }
}
