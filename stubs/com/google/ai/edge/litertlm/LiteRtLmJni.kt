// Stand-in for LiteRT-LM's native bridge com.google.ai.edge.litertlm.LiteRtLmJni (0.18.0), whose
// native library is not served here. Embedding part: an engine handle records the model file it
// was created for (which must be readable), and each embedding is computed from the inputs
// themselves by feature hashing (words and character trigrams of text, 64-byte blocks of media)
// into an L2-normalised 768-dimensional vector, so equal inputs give equal vectors and similar
// texts similar ones. It runs no model.
// Chat part: an engine records its model file (which must be readable), compute unit and context
// size and writes its optimized weights note into the cache folder; a conversation keeps its
// messages and answers each message on a thread of its own with text and timings computed from the
// message by standin.StandInTextModel, reporting each piece through the JNI callback (a).
package com.google.ai.edge.litertlm

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.put
import standin.StandInTextModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sqrt

object LiteRtLmJni {
    /** Width of the vectors the EmbeddingGemma models return before truncation. */
    const val EMBEDDING_DIMENSIONS = 768

    private val nextHandle = AtomicLong(1L)
    private val embeddingEngines = ConcurrentHashMap<Long, String>()

    /** The object itself, under the minified name the app's ConversationTask uses (INSTANCE). */
    val a: LiteRtLmJni get() = this

    private class ChatEngine(val modelPath: String, val modelBytes: Long, val backend: String, val maxNumTokens: Int)

    private class ChatConversation(val engine: ChatEngine, val history: MutableList<Message>, val maxOutputTokens: Int) {
        val cancelled = AtomicBoolean(false)
        @Volatile var benchmark = BenchmarkInfo(0.0, 0L, 0L, 0.0, 0.0)
    }

    private val chatEngines = ConcurrentHashMap<Long, ChatEngine>()
    private val conversations = ConcurrentHashMap<Long, ChatConversation>()

    /** Creates a chat engine for the model at [modelPath] on [backend] ("CPU", "GPU") and returns its handle. */
    fun nativeCreateEngine(modelPath: String, backend: String, maxNumTokens: Int, cacheDir: String, cpuThreads: Int): Long {
        val file = File(modelPath)
        check(file.isFile && file.canRead()) { "Failed to open model file: $modelPath" }
        check(backend == "CPU" || backend == "GPU") { "Unsupported backend: $backend" }
        require(maxNumTokens > 0) { "max_num_tokens must be positive: $maxNumTokens" }
        val cache = File(cacheDir)
        check(cache.isDirectory || cache.mkdirs()) { "Cannot create cache directory: $cacheDir" }
        File(cache, file.name + "." + backend.lowercase() + ".cache")
            .writeText("weights of ${file.name} (${file.length()} bytes) prepared for $backend, $maxNumTokens tokens\n")
        val handle = nextHandle.getAndIncrement()
        chatEngines[handle] = ChatEngine(file.absolutePath, file.length(), backend, maxNumTokens)
        return handle
    }

    fun nativeDeleteEngine(handle: Long) {
        chatEngines.remove(handle)
    }

    /** Starts a conversation on engine [engineHandle] with the earlier messages in [messagesJson]. */
    fun nativeCreateConversation(
        engineHandle: Long,
        samplerConfig: SamplerConfig?,
        messagesJson: String,
        toolsJson: String,
        channelsJson: String?,
        extraContextJson: String,
        constrainedDecoding: Boolean,
        visionBackend: String?,
        chatTemplate: String?,
        audioBackend: String?,
        prefaceJson: String?,
        prefillPrefaceOnInit: Boolean,
        maxOutputTokens: Int,
        thinkingConfig: ThinkingConfig?,
        enableResponseFormat: Boolean,
        enableSpeculativeDecoding: Boolean,
    ): Long {
        val engine = chatEngines[engineHandle] ?: throw LiteRtLmJniException(5, "Engine handle $engineHandle is not valid.")
        val history = Json.parseToJsonElement(messagesJson).jsonArray.map { Message.fromJson(it.toString()) }.toMutableList()
        val handle = nextHandle.getAndIncrement()
        conversations[handle] = ChatConversation(engine, history, maxOutputTokens)
        return handle
    }

    fun nativeDeleteConversation(handle: Long) {
        conversations.remove(handle)?.cancelled?.set(true)
    }

    /**
     * Answers [messageJson] on its own thread: each piece of the reply goes to [callback] as a model
     * message, then onDone; a cancelled or failed run ends with onError.
     */
    fun nativeSendMessageAsync(
        conversationHandle: Long,
        messageJson: String,
        extraContextJson: String,
        callback: a,
        images: Any?,
        audio: Any?,
        tools: Any?,
        channels: Any?,
        maxTokens: Int?,
        thinkingConfig: ThinkingConfig?,
        flags: Int,
        options: Any?,
    ) {
        val conversation = conversations[conversationHandle]
            ?: throw LiteRtLmJniException(5, "Conversation handle $conversationHandle is not valid.")
        val message = Message.fromJson(messageJson)
        conversation.cancelled.set(false)
        Thread({
            try {
                val engine = conversation.engine
                val limit = listOf(maxTokens ?: -1, conversation.maxOutputTokens).filter { it > 0 }.minOrNull() ?: engine.maxNumTokens
                val context = (conversation.history + message).sumOf { StandInTextModel.tokens(it.text).size + 4 }
                if (context + limit > engine.maxNumTokens) {
                    callback.onError(3, "INVALID_ARGUMENT: Input token ids are too long: $context + $limit > ${engine.maxNumTokens}")
                    return@Thread
                }
                val reply = StringBuilder()
                val timing = StandInTextModel.generate(engine.modelBytes, engine.backend, message.text, limit, { conversation.cancelled.get() }) { piece ->
                    reply.append(piece)
                    callback.onMessage(buildJsonObject {
                        put("role", "model")
                        put("content", buildJsonArray { add(buildJsonObject { put("type", "text"); put("text", piece) }) })
                    }.toString())
                }
                conversation.benchmark = BenchmarkInfo(
                    timing.timeToFirstTokenSeconds, timing.promptTokens, timing.decodeTokens,
                    timing.prefillTokensPerSecond, timing.decodeTokensPerSecond,
                )
                if (conversation.cancelled.get()) {
                    callback.onError(1, "CANCELLED: generation was cancelled")
                } else {
                    conversation.history += message
                    conversation.history += Message(Role.MODEL, Contents(listOf(Content.Text(reply.toString()))))
                    callback.onDone()
                }
            } catch (e: Exception) {
                callback.onError(13, "INTERNAL: " + (e.message ?: e.javaClass.simpleName))
            }
        }, "litertlm-conversation-$conversationHandle").start()
    }

    /** The timings of the conversation's last reply. */
    fun nativeConversationGetBenchmarkInfo(conversationHandle: Long): BenchmarkInfo =
        conversations[conversationHandle]?.benchmark
            ?: throw LiteRtLmJniException(5, "Conversation handle $conversationHandle is not valid.")

    /** Stops the conversation's running reply, if any. */
    fun nativeConversationCancelProcess(conversationHandle: Long) {
        conversations[conversationHandle]?.cancelled?.set(true)
    }

    /** Creates an embedding engine for the model at [modelPath] and returns its handle. */
    fun nativeCreateEmbeddingEngine(
        modelFd: Int,
        modelPath: String,
        backend: String,
        visionBackend: String,
        audioBackend: String,
        cacheDir: String,
        npuLibraryDir: String,
        visionNpuLibraryDir: String,
        audioNpuLibraryDir: String,
        cpuThreads: Int,
        audioCpuThreads: Int,
        maxInputLength: Int,
        visionTokensPerImage: Int,
        activationDataType: Int,
    ): Long {
        val file = File(modelPath)
        check(file.isFile && file.canRead()) { "Failed to load embedding model: $modelPath" }
        check(backend.isNotEmpty()) { "No embedding backend given" }
        val handle = nextHandle.getAndIncrement()
        embeddingEngines[handle] = file.absolutePath
        return handle
    }

    /** Frees an embedding engine; an unknown handle is ignored. */
    fun nativeDeleteEmbeddingEngine(handle: Long) {
        embeddingEngines.remove(handle)
    }

    /** Embeds all [inputs] together into one vector. */
    fun nativeComputeEmbedding(
        handle: Long,
        inputs: Array<InputData>,
        normalize: Boolean,
        taskType: String?,
        title: String?,
        options: Any?,
    ): EmbeddingResponse {
        check(embeddingEngines.containsKey(handle)) { "EmbeddingEngine handle $handle is not valid." }
        require(inputs.isNotEmpty()) { "No input to embed." }
        val vector = FloatArray(EMBEDDING_DIMENSIONS)
        for (input in inputs) {
            when (input) {
                is InputData.Text -> {
                    val text = input.text.lowercase()
                    text.split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.forEach { add(vector, "w:$it".toByteArray(), 1f) }
                    for (i in 0..text.length - 3) add(vector, "t:${text.substring(i, i + 3)}".toByteArray(), 0.5f)
                }
                is InputData.Image -> blocks(input.bytes).forEach { add(vector, it, 1f) }
                is InputData.Audio -> blocks(input.bytes).forEach { add(vector, it, 1f) }
            }
        }
        val norm = sqrt(vector.fold(0.0) { sum, v -> sum + v * v })
        if (norm > 0.0) for (i in vector.indices) vector[i] = (vector[i] / norm).toFloat()
        return EmbeddingResponse(vector)
    }

    private fun blocks(bytes: ByteArray): List<ByteArray> =
        (bytes.indices step 64).map { bytes.copyOfRange(it, minOf(it + 64, bytes.size)) }

    /** Adds ±weight at the feature's hashed position (FNV-1a, 64 bit). */
    private fun add(vector: FloatArray, feature: ByteArray, weight: Float) {
        var hash = -0x340d631b7bdddcdbL
        for (b in feature) {
            hash = hash xor (b.toLong() and 0xff)
            hash *= 0x100000001b3L
        }
        val index = ((hash ushr 1) % vector.size).toInt()
        vector[index] += if (hash and 1L == 0L) weight else -weight
    }
}
