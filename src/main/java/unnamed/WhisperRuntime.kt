package unnamed

import android.content.Context
import android.util.Base64
import dev.ffmpegkit.whisper.Whisper
import dev.ffmpegkit.whisper.WhisperConfig
import dev.ffmpegkit.whisper.WhisperModel
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The speech-to-text runtime in the inference process: a whisper.cpp model ([modelFile]) loaded
 * through dev.ffmpegkit.whisper. A request carries a 16 kHz mono WAV as base64 in "audio_base64"
 * (fallback "data_base64"), and may name its "language" (default "auto") and ask to "translate" the
 * speech into English.
 */
class WhisperRuntime(private val context: Context, private val modelFile: File) : TaskRuntime {
    private var model: WhisperModel? = null

    override val displayName: String get() = "whisper.cpp · ${modelFile.name} · CPU"

    override suspend fun load() {
        model = Whisper.loadModel(context, modelFile.absolutePath)
    }

    override suspend fun process(request: JsonObject, model: String): TaskResult {
        val loaded = this.model ?: throw InferenceException("speech model is not loaded")
        val encoded = JsonFields.getString("audio_base64", request)
            ?: JsonFields.getString("data_base64", request)
            ?: Errors.badInput("audio_base64 is missing")
        val bytes = Base64.decode(encoded, Base64.DEFAULT)
        // The same 23 MiB limit as OCR images.
        if (bytes.isEmpty() || bytes.size > 24117248) Errors.fail("audio payload size is invalid")
        val audio = File.createTempFile("speech-", ".wav", context.cacheDir)
        try {
            audio.writeBytes(bytes)
            val config = WhisperConfig(
                language = JsonFields.getString("language", request) ?: "auto",
                translate = (request["translate"] as? JsonPrimitive)?.booleanOrNull ?: false,
            )
            val result = Whisper.transcribe(loaded, audio.absolutePath, config)
            val elapsedMs = result.processingTimeMs.toDouble()
            val seconds = wavSeconds(bytes)
            val body = buildJsonObject {
                put("id", "stt_" + System.currentTimeMillis())
                put("object", "transcription")
                put("model", model)
                put("text", result.text)
                put("language", config.language)
                put("duration", seconds)
                put("segments", buildJsonArray {
                    for (segment in result.segments) {
                        add(buildJsonObject {
                            put("start", segment.startMs / 1000.0)
                            put("end", segment.endMs / 1000.0)
                            put("text", segment.text.trim())
                        })
                    }
                })
                put("processing_ms", elapsedMs)
            }.toString()
            // Speed is seconds of audio per second of work.
            val stats = TaskMetrics(elapsedMs, Math.round(seconds), result.text.length.toLong(),
                if (elapsedMs > 0.0) seconds * 1000.0 / elapsedMs else 0.0, "audio s/s")
            return TaskResult("application/json", body, null, stats)
        } finally {
            audio.delete()
        }
    }

    /** Frees the native model; calling it again does nothing. */
    fun close() {
        model?.let { Whisper.release(it) }
        model = null
    }

    /** The length of a PCM WAV in seconds, from its byte rate; 0 when the header is not WAV. */
    private fun wavSeconds(wav: ByteArray): Double {
        if (wav.size < 44 || String(wav, 0, 4, Charsets.US_ASCII) != "RIFF") return 0.0
        val byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).int
        return if (byteRate > 0) (wav.size - 44).toDouble() / byteRate else 0.0
    }
}
