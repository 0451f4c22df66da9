package unnamed;

/** CameraX UseCase.ConfigPair: the extended and the camera use case config. */
public final class ConfigPair {
    public final Object extendedConfig;
    public final Object cameraConfig;

    public ConfigPair(Object extendedConfig, Object cameraConfig) {
        this.extendedConfig = extendedConfig;
        this.cameraConfig = cameraConfig;
    }
}
