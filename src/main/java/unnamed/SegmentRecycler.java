package unnamed;

/** okio SegmentPool; this one keeps no pool, a recycled segment is left to the garbage collector. */
public final class SegmentRecycler {
    private SegmentRecycler() {
    }

    public static void recycle(BufferSegment segment) {
        if (segment.next != null || segment.prev != null) {
            throw new IllegalArgumentException();
        }
    }
}
