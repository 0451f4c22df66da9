/*
 * Lists six use-case kinds; the order of declaration fixes each one's ordinal.
 */
package unnamed;

public enum UseCase {
    IMAGE_CAPTURE,
    PREVIEW,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE,
    STREAM_SHARING,
    METERING_REPEATING
}
