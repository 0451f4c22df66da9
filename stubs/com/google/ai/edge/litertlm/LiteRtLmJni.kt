// Stand-in for LiteRT-LM's native bridge com.google.ai.edge.litertlm.LiteRtLmJni (0.18.0), whose
// native library is not served here. Embedding part: an engine handle records the model file it
// was created for (which must be readable), and each embedding is computed from the inputs
// themselves by feature hashing (words and character trigrams of text, 64-byte blocks of media)
// into an L2-normalised 768-dimensional vector, so equal inputs give equal vectors and similar
// texts similar ones. It runs no model.
package com.google.ai.edge.litertlm

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sqrt

object LiteRtLmJni {
    /** Width of the vectors the EmbeddingGemma models return before truncation. */
    const val EMBEDDING_DIMENSIONS = 768

    private val nextHandle = AtomicLong(1L)
    private val embeddingEngines = ConcurrentHashMap<Long, String>()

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
