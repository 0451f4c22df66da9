package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

/** Kotlin's File.writeText (kotlin.io.FilesKt) under the name that the tree calls it by. */
public final class FileText {
    private FileText() {
    }

    /** Replaces the file's content with the text in the given charset. */
    public static void writeText(File file, String text, Charset charset) {
        FilesKt.writeText(file, text, charset);
    }
}
