package dev.ffmpegkit.whisper

/**
 * Результат распознавания.
 *
 * @param text полный распознанный текст
 * @param segments разбивка по временны́м отрезкам
 * @param processingTimeMs время распознавания в миллисекундах
 */
data class WhisperResult(
    val text:             String,
    val segments:         List<WhisperSegment>,
    val processingTimeMs: Long
)
