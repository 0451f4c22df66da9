package unnamed;

/** CameraX UseCaseConfigFactory of extended configs; EMPTY provides none. */
public class ConfigFactory {
    public static final ConfigFactory EMPTY = new ConfigFactory();

    /** CameraX OptionsBundle.from: a copy of a builder's options, as the built use case keeps them. */
    public static ImmutableOptions build(MutableOptions options) {
        return ImmutableOptions.copyOf(options);
    }
}
