package dev.ffmpegkit.whisper

/** Файл модели не найден или нативная сторона не смогла его загрузить. */
class ModelLoadException @JvmOverloads constructor(
    message: String,
    cause: Throwable? = null
) : WhisperException(message, cause)
