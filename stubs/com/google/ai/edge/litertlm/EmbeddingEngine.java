// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.EmbeddingEngine (0.18.0), which is not served
// here. The app has the library's initialize() and computeEmbedding() inlined (EmbeddingEngineInit,
// LiteRtEmbeddingModel.embed), so lock and handle are open to it here; close frees the native engine.
package com.google.ai.edge.litertlm;

public final class EmbeddingEngine implements AutoCloseable {
    public final EmbeddingEngineConfig settings;
    public final Object lock = new Object();
    /** The native engine, or null before initialisation and after close. */
    public Long handle;

    public EmbeddingEngine(EmbeddingEngineConfig settings) {
        settings.getClass();
        this.settings = settings;
    }

    @Override
    public void close() {
        synchronized (lock) {
            Long current = handle;
            if (current != null) {
                LiteRtLmJni.INSTANCE.nativeDeleteEmbeddingEngine(current.longValue());
                handle = null;
            }
        }
    }
}
