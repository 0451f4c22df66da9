// Stand-in for the app's llama.cpp bridge (ai.minovel.provider.LlamaCppBridge) and its native
// library, which are not served here. It keeps the members that the runtime code calls: load
// checks that the GGUF file is readable and records it with its context size and thread count,
// unload forgets it, stop marks a running generation as stopped. It generates nothing.
package ai.minovel.provider

import java.io.File

class LlamaCppBridge(val nativeLibraryDir: String) {
    /** The loaded GGUF file, or null when no model is loaded. */
    @Volatile var modelPath: String? = null
        private set
    @Volatile var contextSize: Int = 0
        private set
    @Volatile var threads: Int = 0
        private set
    @Volatile var stopRequested: Boolean = false
        private set

    /** Loads the GGUF model at [path]; throws when the file cannot be read. */
    fun load(path: String, contextSize: Int, threads: Int) {
        val file = File(path)
        if (!file.isFile || !file.canRead()) throw IllegalStateException("GGUF model is not readable: $path")
        require(contextSize > 0) { "context size must be positive: $contextSize" }
        modelPath = file.absolutePath
        this.contextSize = contextSize
        this.threads = threads.coerceAtLeast(1)
        stopRequested = false
    }

    /** Frees the loaded model, if any. */
    fun unload() {
        modelPath = null
        contextSize = 0
        threads = 0
    }

    /** Asks a running generation to stop. */
    fun stop() {
        stopRequested = true
    }
}
