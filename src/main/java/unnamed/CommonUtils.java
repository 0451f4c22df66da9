package unnamed;

/** String builders that the tree calls through one shared name. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** prefix + value + suffix, e.g. wrapWith(';', "L", "java/lang/String") is "Ljava/lang/String;". */
    public static String wrapWith(char suffix, String prefix, String value) {
        return prefix + value + suffix;
    }
}
