// Stand-in for the app's llama.cpp bridge (ai.minovel.provider.LlamaCppBridge) and its native
// library, which are not served here. It keeps the members that the runtime code calls: load
// checks that the GGUF file is readable and records it with its context size and thread count,
// unload forgets it, stop ends a running generation, and generate answers the last user message
// with text and timings computed from it by standin.StandInTextModel (on the CPU, at the speed the
// model file's size allows).
package ai.minovel.provider

import java.io.File
import standin.StandInTextModel
import unnamed.BenchmarkResult
import unnamed.ChatMessage
import unnamed.ChatResponse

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

    /**
     * Generates the reply to [messages] (the last one is answered), at most [maxTokens] pieces, each
     * passed to [onToken]; tools are not supported by this build and are ignored.
     */
    fun generate(messages: List<ChatMessage>, tools: String?, maxTokens: Int, onToken: (String) -> Unit): ChatResponse {
        val path = modelPath ?: throw IllegalStateException("llama.cpp model is not loaded")
        val prompt = messages.lastOrNull()?.content ?: throw IllegalArgumentException("messages are empty")
        val contextTokens = messages.sumOf { StandInTextModel.tokens(it.content).size + 4 }
        if (contextTokens + maxTokens > contextSize) {
            throw IllegalArgumentException("prompt of $contextTokens tokens and $maxTokens new tokens exceed the context of $contextSize")
        }
        stopRequested = false
        val text = StringBuilder()
        val timing = StandInTextModel.generate(File(path).length(), "CPU", prompt, maxTokens, { stopRequested }) { piece ->
            text.append(piece)
            onToken(piece)
        }
        return ChatResponse(
            text.toString(),
            BenchmarkResult(
                timing.timeToFirstTokenSeconds * 1000.0, timing.promptTokens, timing.prefillTokensPerSecond,
                timing.decodeTokens, timing.decodeTokensPerSecond,
            ),
        )
    }
}
