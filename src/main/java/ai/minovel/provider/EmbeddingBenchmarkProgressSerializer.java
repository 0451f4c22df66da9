/*
 * Returns the kotlinx serializer held by the EmbeddingBenchmarkProgress companion object,
 * unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class EmbeddingBenchmarkProgressSerializer {
    public final KSerializer serializer() {
        return EmbeddingBenchmarkProgress.Companion.serializer();
    }
}
