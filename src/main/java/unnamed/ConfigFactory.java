package unnamed;

/** CameraX UseCaseConfigFactory of extended configs; EMPTY provides none. */
public class ConfigFactory {
    public static final ConfigFactory EMPTY = new ConfigFactory();
}
