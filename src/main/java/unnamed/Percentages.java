package unnamed;

/** Percent values shown on the main screen. */
public final class Percentages {
    private Percentages() {
    }

    /** The value clamped to 0..100; NaN gives 0. */
    public static double normalize(double percent) {
        if (Double.isNaN(percent)) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(100.0, percent));
    }
}
