package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's kotlin.text.Charsets under the name that the tree reads it by. */
public final class TextCharsets {
    /** UTF-8 (Charsets.UTF_8). */
    public static final Charset STANDARD = Charsets.UTF_8;

    private TextCharsets() {
    }
}
