/*
 * Moves a position over a SegmentedBuffer and can grow or shrink that buffer. The buffer's
 * segments form a ring, so head.prev is the tail. seek and resizeBuffer both set offset, the
 * absolute position, together with segment, segmentData, segmentPos and segmentLimit, which
 * describe the current segment window. A detached cursor, or one placed at -1 or at the end, holds
 * null and -1 in these fields. close detaches the cursor, and every method reports an error unless
 * a buffer is attached.
 */
package unnamed;

import java.io.Closeable;
import java.util.Arrays;

public final class BufferCursor implements Closeable {
    public SegmentedBuffer buffer;
    public boolean readWrite;
    public BufferSegment segment;
    public byte[] segmentData;
    /**
     * Absolute byte position in the buffer; -1 means no position has been set.
     */
    public long offset = -1;
    public int segmentPos = -1;
    public int segmentLimit = -1;

    /**
     * Requires an attached read/write cursor. If newSize equals the current size, the cursor is
     * left unchanged and only size is rewritten.
     */
    public final void resizeBuffer(long newSize) {
        SegmentedBuffer buf = this.buffer;
        if (buf == null) {
            Errors.error("not attached to a buffer");
            return;
        }
        if (this.readWrite) {
            long oldSize = buf.size;
            if (newSize <= oldSize) {
                if (newSize < 0) {
                    Errors.failWithValue("newSize < 0: ", newSize);
                    return;
                }
                long tailSize;
                // Trims bytes from the tail. For example, with segments of 8192 and 1808 bytes and
                // a resize from 10000 to 8000, remaining is 2000, so the 1808-byte tail is
                // recycled. That leaves 192, which is then cut from the 8192-byte segment's limit.
                for (long remaining = oldSize - newSize; remaining > 0; remaining -= tailSize) {
                    BufferSegment head = buf.head;
                    head.getClass();
                    BufferSegment tail = head.prev;
                    tail.getClass();
                    int limit = tail.limit;
                    tailSize = limit - tail.pos;
                    if (tailSize > remaining) {
                        tail.limit = limit - (int) remaining;
                        break;
                    }
                    buf.head = tail.pop();
                    SegmentRecycler.recycle(tail);
                }
                // After a shrink the cursor sits at the new end, with no segment.
                this.segment = null;
                this.offset = newSize;
                this.segmentData = null;
                this.segmentPos = -1;
                this.segmentLimit = -1;
            } else if (newSize > oldSize) {
                boolean first = true;
                long remaining = newSize - oldSize;
                while (remaining > 0) {
                    // Fills each writable segment up to 8192 bytes, so one grow may span several
                    // segments.
                    BufferSegment added = buf.writableSegment(1);
                    int min = (int) Math.min(remaining, 8192 - added.limit);
                    added.limit += min;
                    remaining -= min;
                    // The cursor is left on the first added byte, at offset oldSize, so callers
                    // can write the new region right away.
                    if (first) {
                        this.segment = added;
                        this.offset = oldSize;
                        this.segmentData = added.data;
                        this.segmentPos = added.limit - min;
                        this.segmentLimit = added.limit;
                        first = false;
                    }
                }
            }
            buf.size = newSize;
            return;
        }
        Errors.error("resizeBuffer() only permitted for read/write buffers");
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        if (this.buffer == null) {
            Errors.error("not attached to a buffer");
            return;
        }
        this.buffer = null;
        this.segment = null;
        this.offset = -1L;
        this.segmentData = null;
        this.segmentPos = -1;
        this.segmentLimit = -1;
    }

    /**
     * Accepts offsets from -1 through size and throws otherwise. It returns the number of bytes
     * from the new position to the end of its segment, or -1 when the offset is -1 or exactly
     * size.
     */
    public final int seek(long offset) {
        SegmentedBuffer buf = this.buffer;
        if (buf == null) {
            Errors.error("not attached to a buffer");
            return 0;
        }
        if (offset >= -1) {
            long max = buf.size;
            if (offset <= max) {
                if (offset != -1 && offset != max) {
                    BufferSegment back = buf.head;
                    BufferSegment front = this.segment;
                    long min = 0;
                    if (front != null) {
                        // Works out the absolute offset where the current segment starts. This
                        // lets the search bound from that segment instead of from the buffer's
                        // ends.
                        long segmentStart = this.offset - (this.segmentPos - front.pos);
                        if (segmentStart > offset) {
                            // The target lies before the current segment: search between the head and it.
                            BufferSegment swap = front;
                            front = back;
                            back = swap;
                            max = segmentStart;
                        } else {
                            min = segmentStart;
                        }
                    } else {
                        front = back;
                    }
                    // Walks from whichever bound is nearer. For example, with segments of 8192,
                    // 8192 and 3616 bytes, no current segment, and a seek to 15000: the backward
                    // walk goes tail first, so max drops 20000 → 16384 → 8192 and stops on the
                    // middle segment with min 8192.
                    if (max - offset > offset - min) {
                        while (true) {
                            long end = front.limit - front.pos + min;
                            if (offset < end) {
                                break;
                            }
                            front = front.next;
                            min = end;
                        }
                    } else {
                        for (; max > offset; max -= (long) (back.limit - back.pos)) {
                            back = back.prev;
                        }
                        front = back;
                        min = max;
                    }
                    // A shared segment is copied before it may be written through the cursor.
                    if (this.readWrite) {
                        if (front.shared) {
                            byte[] bytes = front.data;
                            // The copy is linked right after the original and the original is then
                            // unlinked, so the segment order is kept. head moves to the copy if
                            // the original was the head.
                            BufferSegment copy = new BufferSegment(Arrays.copyOf(bytes, bytes.length), front.pos, front.limit, false, true);
                            if (buf.head == front) {
                                buf.head = copy;
                            }
                            front.push(copy);
                            BufferSegment previous = copy.prev;
                            previous.pop();
                            front = copy;
                        }
                    }
                    this.segment = front;
                    this.offset = offset;
                    this.segmentData = front.data;
                    // The position inside the segment is its pos plus the distance from the
                    // segment's start offset.
                    this.segmentPos = front.pos + ((int) (offset - min));
                    this.segmentLimit = front.limit;
                    return this.segmentLimit - this.segmentPos;
                }
                this.segment = null;
                this.offset = offset;
                this.segmentData = null;
                this.segmentPos = -1;
                this.segmentLimit = -1;
                return -1;
            }
        }
        throw new ArrayIndexOutOfBoundsException("offset=" + offset + " > size=" + buf.size);
    }
}
