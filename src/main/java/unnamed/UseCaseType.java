/*
 * Five use case kinds, from PREVIEW to UNDEFINED, in declaration order.
 */
package unnamed;

/** CameraX UseCaseType. */
public enum UseCaseType {
    PREVIEW,
    IMAGE_CAPTURE,
    VIDEO_CAPTURE,
    STREAM_SHARING,
    UNDEFINED
}
