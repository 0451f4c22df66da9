package unnamed;

/** CameraX UseCaseConfigFactory. */
public interface CameraContext {
}
