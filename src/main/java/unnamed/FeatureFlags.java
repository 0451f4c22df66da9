package unnamed;

/** kotlin-reflect type checker setting. */
public final class FeatureFlags {
    public static boolean ENABLED;

    private FeatureFlags() {
    }
}
