package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

/**
 * Holder that hands out the generated serializer for NativeEmbeddingBenchmark.
 */
public final class NativeEmbeddingBenchmarkSerializer {
    public final KSerializer serializer() {
        return NativeEmbeddingBenchmark.Companion.serializer();
    }
}
