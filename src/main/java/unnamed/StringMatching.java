package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's startsWith (kotlin.text.StringsKt) under the name that the tree calls it by. */
public final class StringMatching {
    private StringMatching() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
