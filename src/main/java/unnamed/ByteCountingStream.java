/*
 * Counts the bytes written to it and discards the data itself; count only grows. The bounds check
 * on the array form throws IndexOutOfBoundsException without counting anything.
 */
package unnamed;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long count;
    // Every variant counts bytes the same way.
    public final int variant;

    public ByteCountingStream(int variant) {
        this.variant = variant;
    }

    @Override
    public final void write(int b) {
        count++;
    }

    @Override
    public final void write(byte[] b) {
        count += b.length;
    }

    @Override
    public final void write(byte[] buf, int off, int len) {
        int end = off + len;
        int length = buf.length;
        // OR-ing the values catches any negative operand, including an end that overflowed. For
        // example, off 1 with len Integer.MAX_VALUE gives a negative end and throws.
        if ((off | len | end) >= 0 && end <= length) {
            count += len;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
