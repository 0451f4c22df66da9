package unnamed;

/** CameraX's check of a use case config before the use case is built (ImageOutputConfig.validateConfig). */
public final class UseCases {
    private UseCases() {
    }

    public static void bind(Object config) {
        Checks.checkNotNull(config);
    }
}
