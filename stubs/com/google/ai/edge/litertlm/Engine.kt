// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.Engine (0.18.0), which is not served here.
// The app builds conversations on the native engine itself (LiteRtLmProvider), so lock and handle
// are open to it; load creates the native engine, close frees it.
package com.google.ai.edge.litertlm

class Engine(@JvmField val config: EngineConfig) : AutoCloseable {
    @JvmField val lock = Any()

    /** The native engine, or null before load and after close. */
    @Volatile @JvmField var handle: Long? = null

    fun load() {
        synchronized(lock) {
            check(handle == null) { "Engine is already initialized." }
            val backend = config.backend
            val threads = if (backend is Backend.CPU) backend.threadCount ?: 0 else 0
            handle = LiteRtLmJni.nativeCreateEngine(config.modelPath, backend.name, config.maxNumTokens, config.cacheDir, threads)
        }
    }

    override fun close() {
        synchronized(lock) {
            val current = handle ?: return
            LiteRtLmJni.nativeDeleteEngine(current)
            handle = null
        }
    }
}
