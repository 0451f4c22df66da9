// Stand-in for the native side of whisper.cpp (the JNI library behind dev.ffmpegkit.whisper),
// which is not served here. It keeps the JNI object's members and computes from its input: a
// model "loads" when its file is readable, and transcription reads a 16-bit PCM WAV file and
// reports its voiced stretches (by signal energy) as segments marked "[speech]"; it recognises
// no words.
package dev.ffmpegkit.whisper

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object WhisperJNI {
    private val models = ConcurrentHashMap<Long, String>()
    private val nextHandle = AtomicLong(1L)

    /** Returns a non-zero handle for a readable, non-empty model file, or 0. */
    fun nativeInit(modelPath: String): Long {
        val file = File(modelPath)
        if (!file.isFile || !file.canRead() || file.length() == 0L) return 0L
        val handle = nextHandle.getAndIncrement()
        models[handle] = modelPath
        return handle
    }

    fun nativeFree(handle: Long) {
        models.remove(handle)
    }

    /**
     * Returns `{"segments":[{"t0":ms,"t1":ms,"text":..}]}` for the voiced stretches of the WAV
     * file, or `{"error":..}`. [language], [translate] and [threads] are accepted and unused.
     */
    @Suppress("UNUSED_PARAMETER")
    fun nativeTranscribe(handle: Long, audioPath: String, language: String, translate: Boolean, threads: Int): String {
        if (!models.containsKey(handle)) return error("invalid model handle")
        val audio = readWav(File(audioPath)) ?: return error("unsupported audio: expected 16-bit PCM WAV")
        val segments = voicedStretches(audio)
        return buildJsonObject {
            put("segments", buildJsonArray {
                for ((start, end) in segments) {
                    add(buildJsonObject {
                        put("t0", start)
                        put("t1", end)
                        put("text", " [speech]")
                    })
                }
            })
        }.toString()
    }

    private class Pcm(val samples: FloatArray, val sampleRate: Int)

    private fun error(message: String): String =
        buildJsonObject { put("error", JsonPrimitive(message)) }.toString()

    /** Mono samples in -1..1 from a RIFF/WAVE file with 16-bit PCM data, or null. */
    private fun readWav(file: File): Pcm? {
        if (!file.isFile) return null
        val buffer = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        if (buffer.remaining() < 12) return null
        val riff = ByteArray(4).also { buffer.get(it) }
        buffer.int
        val wave = ByteArray(4).also { buffer.get(it) }
        if (String(riff, Charsets.US_ASCII) != "RIFF" || String(wave, Charsets.US_ASCII) != "WAVE") return null
        var channels = 0
        var sampleRate = 0
        var bits = 0
        var format = 0
        while (buffer.remaining() >= 8) {
            val id = ByteArray(4).also { buffer.get(it) }.toString(Charsets.US_ASCII)
            val size = buffer.int
            if (size < 0 || size > buffer.remaining()) return null
            val start = buffer.position()
            when (id) {
                "fmt " -> {
                    format = buffer.short.toInt()
                    channels = buffer.short.toInt()
                    sampleRate = buffer.int
                    buffer.int
                    buffer.short
                    bits = buffer.short.toInt()
                }
                "data" -> {
                    if (format != 1 || bits != 16 || channels < 1 || sampleRate <= 0) return null
                    val frames = size / (2 * channels)
                    val samples = FloatArray(frames)
                    for (i in 0 until frames) {
                        var sum = 0f
                        for (c in 0 until channels) sum += buffer.short / 32768f
                        samples[i] = sum / channels
                    }
                    return Pcm(samples, sampleRate)
                }
            }
            buffer.position(minOf(buffer.limit(), start + size + (size and 1)))
        }
        return null
    }

    /** Start and end in ms of stretches whose 30 ms RMS passes 0.02, joined across gaps under 300 ms. */
    private fun voicedStretches(audio: Pcm): List<Pair<Long, Long>> {
        val frame = maxOf(1, audio.sampleRate * 30 / 1000)
        val result = ArrayList<Pair<Long, Long>>()
        var start = -1L
        var end = -1L
        var offset = 0
        while (offset < audio.samples.size) {
            val count = minOf(frame, audio.samples.size - offset)
            var energy = 0.0
            for (i in offset until offset + count) energy += audio.samples[i] * audio.samples[i]
            val rms = sqrt(energy / count)
            val t0 = offset * 1000L / audio.sampleRate
            val t1 = (offset + count) * 1000L / audio.sampleRate
            if (rms >= 0.02) {
                if (start >= 0 && t0 - end < 300) {
                    end = t1
                } else {
                    if (start >= 0 && end - start >= 100) result.add(start to end)
                    start = t0
                    end = t1
                }
            }
            offset += count
        }
        if (start >= 0 && end - start >= 100) result.add(start to end)
        return result
    }
}
