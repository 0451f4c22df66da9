package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for EmbeddingBenchmarkResult.
 */
public final class EmbeddingBenchmarkResultSerializer {
    public final KSerializer serializer() {
        return EmbeddingBenchmarkResult.$serializer.INSTANCE;
    }
}
