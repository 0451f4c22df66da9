package dev.ffmpegkit.whisper

import kotlin.jvm.Volatile

/**
 * Загруженная модель Whisper.
 *
 * @param nativeHandle нативный дескриптор модели; 0 — модель не загружена.
 * @param path путь к файлу модели на диске.
 */
class WhisperModel(
    @get:JvmName("getNativeHandle\$library_release")
    internal val nativeHandle: Long,
    val path: String
) {
    /** true после освобождения нативной памяти модели. */
    @Volatile
    internal var released: Boolean = false

    /** true пока дескриптор ненулевой и модель ещё не освобождена. */
    val isValid: Boolean
        get() = nativeHandle != 0L && !released
}
