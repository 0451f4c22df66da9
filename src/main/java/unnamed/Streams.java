package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.io.ByteStreamsKt;

/** Kotlin's stream copy (kotlin.io.ByteStreamsKt.copyTo) under the name that the tree calls it by. */
public final class Streams {
    private Streams() {
    }

    /** Copies all bytes of input to output with an 8 KiB buffer and returns the number copied. */
    public static long copy(InputStream input, OutputStream output) {
        return ByteStreamsKt.copyTo(input, output, 8192);
    }
}
