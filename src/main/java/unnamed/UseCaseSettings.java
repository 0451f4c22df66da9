/*
 * A config reader for use cases, with three option keys as string constants and a stream usage
 * value.
 */
package unnamed;

/** CameraX UseCaseConfig. */
public interface UseCaseSettings extends ConfigReader {
    Object OPTION_SESSION_TYPE = "camerax.core.useCase.sessionType";
    Object OPTION_TARGET_FRAME_RATE = "camerax.core.useCase.targetFrameRate";
    Object OPTION_STRICT_FRAME_RATE = "camerax.core.useCase.isStrictFrameRateRequired";

    int getStreamUsage();
}
