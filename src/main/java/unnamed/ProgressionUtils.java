package unnamed;

/** kotlin.internal.ProgressionUtilKt.getProgressionLastElement for int progressions. */
public final class ProgressionUtils {
    private ProgressionUtils() {
    }

    /** The last value that start + k * step reaches without passing end. */
    public static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + differenceModulo(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static int differenceModulo(int a, int b, int c) {
        return mod(mod(a, c) - mod(b, c), c);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }
}
