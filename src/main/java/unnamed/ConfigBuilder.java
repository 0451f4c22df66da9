package unnamed;

/** CameraX use case builders: kind 5 is Preview.Builder, 3 is ImageAnalysis.Builder. config holds the options set so far. */
public final class ConfigBuilder {
    public static final Object OPTION_TARGET_NAME = "camerax.core.target.name";

    public final int kind;
    public final MutableOptions config = new MutableOptions();

    public ConfigBuilder(int kind) {
        this.kind = kind;
        config.insertOption(OPTION_TARGET_NAME, kind == 5 ? "Preview" : kind == 3 ? "ImageAnalysis" : "UseCase");
    }
}
