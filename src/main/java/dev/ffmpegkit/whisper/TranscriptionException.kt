package dev.ffmpegkit.whisper

/**
 * Распознавание не удалось: модель освобождена, аудиофайл не найден или нативная сторона
 * вернула ошибку.
 *
 * @param audioPath путь к аудиофайлу, если ошибка связана с ним.
 */
class TranscriptionException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null,
    val audioPath: String? = null
) : WhisperException(message, cause)
