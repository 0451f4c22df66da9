/*
 * Holds a progression's first element, its step and the last element it actually reaches.
 */
package unnamed;

import kotlin.internal.ProgressionUtilKt;

/** kotlin.ranges.IntProgression: first, last (the last value reached) and step. */
public class IntProgressionBase {
    public final int first;
    public final int last;
    public final int step;

    public IntProgressionBase(int start, int endInclusive, int step) {
        // A zero step would never move past first, so it is rejected.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        // Last is the final value the steps land on: start 1, endInclusive 10, step 4 gives 1, 5,
        // 9, so last is 9.
        this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }
}
