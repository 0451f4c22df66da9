package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for NativeEmbeddingBenchmark.
 */
public final class NativeEmbeddingBenchmarkSerializer {
    public final KSerializer serializer() {
        return NativeEmbeddingBenchmark.$serializer.INSTANCE;
    }
}
