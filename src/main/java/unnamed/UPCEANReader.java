package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;

/** ZXing UPCEANReader's decodeDigit and L_AND_G_PATTERNS, which are package-private in ZXing. */
public abstract class UPCEANReader extends OneDReader {
    /** The L digit patterns 0-9, then their mirror images, the G patterns. */
    public static final int[][] L_AND_G_PATTERNS = new int[20][];

    static {
        int[][] l = {{3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
                {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
        for (int i = 0; i < 10; i++) {
            L_AND_G_PATTERNS[i] = l[i];
            L_AND_G_PATTERNS[i + 10] = new int[] {l[i][3], l[i][2], l[i][1], l[i][0]};
        }
    }

    /** Records the four runs at rowOffset into counters and returns the index of the closest pattern. */
    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns) throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        float bestVariance = 0.48f;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], 0.7f);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return bestMatch;
    }
}
