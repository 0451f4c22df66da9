/*
 * Configuration that is looked up by option key, falling back to a supplied default.
 */
package unnamed;

/** CameraX CameraConfig. */
public interface CameraConfigImpl {
    Object OPTION_CONFIG_FACTORY = "camerax.core.camera.useCaseConfigFactory";

    Object retrieveOption(Object option, Object defaultValue);
}
