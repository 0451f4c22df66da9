package dev.ffmpegkit.whisper

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import unnamed.ProviderJob
import unnamed.ProviderSuspendLambda

/**
 * Точка входа модуля: загрузка модели, распознавание аудиофайла и освобождение модели.
 * Нативная часть (whisper.cpp) вызывается через [WhisperJNI].
 */
object Whisper {

    /**
     * Загружает модель из файла [path]. Бросает [ModelLoadException], если файла нет или
     * нативная сторона вернула нулевой дескриптор.
     */
    suspend fun loadModel(context: Context, path: String): WhisperModel = withContext(Dispatchers.IO) {
        val file = File(path)
        if (!file.isFile) throw ModelLoadException("Model not found: $path")
        val handle = WhisperJNI.nativeInit(file.absolutePath)
        if (handle == 0L) throw ModelLoadException("Failed to load model: $path")
        WhisperModel(handle, file.absolutePath)
    }

    /**
     * Загружает модель из ассетов APK по пути [assetPath]: файл один раз копируется в кэш
     * приложения (тело — ProviderSuspendLambda, случай 13), затем загружается как в [loadModel].
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadModelFromAsset(context: Context, assetPath: String): WhisperModel = withContext(
        Dispatchers.IO,
        ProviderSuspendLambda(context, assetPath, null, 13) as suspend CoroutineScope.() -> WhisperModel
    )

    /**
     * Распознаёт аудиофайл [audioPath] (WAV, 16 кГц, моно) блокирующим нативным вызовом на
     * пуле IO. Бросает [TranscriptionException], если модель освобождена, файла нет или
     * нативная сторона вернула ошибку.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun transcribe(
        model: WhisperModel,
        audioPath: String,
        config: WhisperConfig = WhisperConfig()
    ): WhisperResult = withContext(
        Dispatchers.IO,
        ProviderJob(model, audioPath, config, null, 3) as suspend CoroutineScope.() -> WhisperResult
    )

    /** Освобождает нативную память модели; повторный вызов ничего не делает. */
    @Synchronized
    fun release(model: WhisperModel) {
        if (model.released) return
        model.released = true
        if (model.nativeHandle != 0L) WhisperJNI.nativeFree(model.nativeHandle)
    }

    /**
     * Разбирает ответ нативной стороны: JSON `{"segments":[{"t0":мс,"t1":мс,"text":"..."}]}`
     * либо `{"error":"..."}`. Текст результата — тексты сегментов подряд, без крайних пробелов.
     */
    fun parseResult(json: String, processingTimeMs: Long): WhisperResult {
        val root = try {
            Json.parseToJsonElement(json) as? JsonObject
        } catch (e: IllegalArgumentException) {
            throw TranscriptionException("Malformed native result", e)
        } ?: throw TranscriptionException("Malformed native result")
        (root["error"] as? JsonPrimitive)?.contentOrNull?.let { throw TranscriptionException(it) }
        val segments = (root["segments"] as? JsonArray).orEmpty().map { element ->
            val segment = element as? JsonObject ?: throw TranscriptionException("Malformed native segment")
            WhisperSegment(
                startMs = (segment["t0"] as? JsonPrimitive)?.longOrNull ?: 0L,
                endMs = (segment["t1"] as? JsonPrimitive)?.longOrNull ?: 0L,
                text = (segment["text"] as? JsonPrimitive)?.contentOrNull.orEmpty()
            )
        }
        return WhisperResult(segments.joinToString("") { it.text }.trim(), segments, processingTimeMs)
    }
}
