package unnamed;

/** CameraX PreviewConfig: the options a Preview is built from. */
public final class PreviewSettings {
    public final ImmutableOptions options;

    public PreviewSettings(ImmutableOptions options) {
        this.options = options;
    }
}
