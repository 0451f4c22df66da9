/*
 * Returns the kotlinx serializer held by the EmbeddingBenchmarkResult companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class EmbeddingBenchmarkResultSerializer {
    public final KSerializer serializer() {
        return EmbeddingBenchmarkResult.Companion.serializer();
    }
}
