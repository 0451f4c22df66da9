package unnamed;

import java.util.Arrays;

/** Vector helpers of the embedding runtimes. */
public final class EmbeddingUtils {
    private EmbeddingUtils() {
    }

    /**
     * The first dimensions values of a Matryoshka embedding, scaled back to unit length; a
     * vector of at most that many values is only normalised. A zero vector stays zero.
     */
    public static float[] truncate(float[] embedding, int dimensions) {
        if (dimensions <= 0) {
            throw new IllegalArgumentException("Embedding dimensions must be positive: " + dimensions);
        }
        float[] result = Arrays.copyOf(embedding, Math.min(dimensions, embedding.length));
        double sum = 0.0;
        for (float value : result) {
            sum += (double) value * value;
        }
        if (sum > 0.0) {
            double norm = Math.sqrt(sum);
            for (int i = 0; i < result.length; i++) {
                result[i] = (float) (result[i] / norm);
            }
        }
        return result;
    }
}
