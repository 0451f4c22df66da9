package unnamed;

/** CameraX UseCase as the stream spec calculation reads it. */
public abstract class UseCaseNode {
    public StreamSettings attachedStreamSpec;
    public UseCaseSettings currentConfig;

    public abstract UseCaseSettings mergeConfigs(CameraDetails cameraInfo, Object extendedConfig, Object cameraConfig);
}
