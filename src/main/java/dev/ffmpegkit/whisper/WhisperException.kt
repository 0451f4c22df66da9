package dev.ffmpegkit.whisper

/** Базовый класс исключений модуля. */
sealed class WhisperException(message: String, cause: Throwable? = null)
    : Exception(message, cause)
