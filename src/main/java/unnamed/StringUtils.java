package unnamed;

/**
 * Outlined string and hash helpers of the tree's data classes: toString builders and the
 * 31-multiplier hash steps.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /** One hash step: (accumulated + hash of value, 0 for null) * multiplier. */
    public static int hashString(String value, int accumulated, int multiplier) {
        return (accumulated + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** One hash step: (accumulated + value) * multiplier. */
    public static int hashInt(int value, int accumulated, int multiplier) {
        return (accumulated + value) * multiplier;
    }

    /** Appends four strings and returns the builder. */
    public static StringBuilder append(StringBuilder builder, String first, String second, String third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth);
    }

    /** Appends a number and a closing text and returns the built string. */
    public static String finish(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** Appends two strings and returns the built string. */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** The three strings joined. */
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** The five strings joined. */
    public static String concat(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** The two strings joined. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** A string, a number and a string joined, e.g. "dir/" + 768 + "d". */
    public static String format(String first, int value, String last) {
        return first + value + last;
    }

    /** hashInt under the name ProviderModel calls it by. */
    public static int hash(int value, int accumulated, int multiplier) {
        return hashInt(value, accumulated, multiplier);
    }

    /** builderOf under the name ProviderModel calls it by. */
    public static StringBuilder buildString(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    /** append under the name ProviderModel calls it by. */
    public static StringBuilder appendString(StringBuilder builder, String first, String second, String third, String fourth) {
        return append(builder, first, second, third, fourth);
    }

    /** Appends a number, a string, a number and a string and returns the builder. */
    public static StringBuilder appendValue(StringBuilder builder, int first, String second, int third, String fourth) {
        return builder.append(first).append(second).append(third).append(fourth);
    }

    /** Helpers for CameraState.Type coded as an int (1-based ordinal, 0 = null). */
    private static final String[] CAMERA_STATE_TYPES = {"PENDING_OPEN", "OPENING", "OPEN", "CLOSING", "CLOSED"};

    public static boolean isEqual(int first, int second) {
        return first == second;
    }

    public static int hashOf(int type) {
        return type;
    }

    public static String nameOf(int type) {
        return type == 0 ? "null" : CAMERA_STATE_TYPES[type - 1];
    }
}
