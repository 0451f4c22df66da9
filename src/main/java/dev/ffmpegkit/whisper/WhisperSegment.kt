package dev.ffmpegkit.whisper

/**
 * Один сегмент распознавания — короткий отрезок речи со своими временны́ми
 * границами.
 *
 * @param startMs начало отрезка в миллисекундах
 * @param endMs конец отрезка в миллисекундах
 * @param text распознанный текст отрезка
 */
data class WhisperSegment(
    val startMs: Long,
    val endMs:   Long,
    val text:    String
)
