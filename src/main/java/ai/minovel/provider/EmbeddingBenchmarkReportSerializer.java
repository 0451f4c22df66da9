package ai.minovel.provider;

import unnamed.KSerializer;

/**
 * Holder that hands out the generated serializer for EmbeddingBenchmarkReport.
 */
public final class EmbeddingBenchmarkReportSerializer {
    public final KSerializer serializer() {
        return EmbeddingBenchmarkReport.$serializer.INSTANCE;
    }
}
