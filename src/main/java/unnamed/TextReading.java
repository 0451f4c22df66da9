package unnamed;

import java.io.Reader;

import kotlin.io.TextStreamsKt;

/** Kotlin's Reader.readText (kotlin.io.TextStreamsKt) under the name that the tree calls it by. */
public final class TextReading {
    private TextReading() {
    }

    /** Reads the reader to its end; the caller closes it. */
    public static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
