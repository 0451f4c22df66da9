package unnamed;

/** okio Buffer: the segment list and size that BufferCursor works on. */
public final class SegmentedBuffer {
    public BufferSegment head;
    public long size;

    /** The tail segment if it has room for minimumCapacity bytes, else a new tail. */
    public BufferSegment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = new BufferSegment();
            head.next = head;
            head.prev = head;
            return head;
        }
        BufferSegment tail = head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owner) {
            tail = tail.push(new BufferSegment());
        }
        return tail;
    }
}
