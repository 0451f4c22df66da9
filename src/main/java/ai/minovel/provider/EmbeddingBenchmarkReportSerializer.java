/*
 * Returns the kotlinx serializer held by the EmbeddingBenchmarkReport companion object, unchanged.
 */
package ai.minovel.provider;

import kotlinx.serialization.KSerializer;

public final class EmbeddingBenchmarkReportSerializer {
    public final KSerializer serializer() {
        return EmbeddingBenchmarkReport.Companion.serializer();
    }
}
