package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's text checks (kotlin.text.StringsKt) under the name that the tree calls them by. */
public final class TextChecks {
    private TextChecks() {
    }

    /** True when the text is empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
