package dev.ffmpegkit.whisper

/**
 * Параметры распознавания.
 *
 * @param language код языка ("ru", "en", ...) либо "auto" — автоматическое определение.
 * @param translate true — переводить речь; false — транскрибировать
 *   на языке оригинала.
 * @param threads число потоков инференса.
 * @param maxSegmentLength максимальная длина сегмента.
 * @param printTimestamps включать временны́е метки в сегменты.
 */
data class WhisperConfig(
    val language:        String  = "auto",
    val translate:       Boolean = false,
    val threads:         Int     = 4,
    val maxSegmentLength: Int    = 0,
    val printTimestamps: Boolean = true
)
