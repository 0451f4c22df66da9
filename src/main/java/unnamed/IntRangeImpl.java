/*
 * An inclusive int range built on the progression base.
 */
package unnamed;

/** kotlin.ranges.IntRange: start..endInclusive with step 1. */
public final class IntRangeImpl extends IntProgressionBase {
    public IntRangeImpl(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    /**
     * Both ends count: 3..5 contains 3 and 5. For 5..3, last is 3, no value can satisfy 5 <= v <=
     * 3, so the range holds nothing.
     */
    public boolean contains(int value) {
        return first <= value && value <= last;
    }
}
