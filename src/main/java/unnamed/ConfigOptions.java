package unnamed;

/** CameraX Config: a set of options. */
public interface ConfigOptions {
}
