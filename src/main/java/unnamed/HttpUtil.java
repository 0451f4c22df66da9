package unnamed;

/** OkHttp internal Util: string scanning helpers, quiet close and the user agent. */
public final class HttpUtil {
    public static final String USER_AGENT = "okhttp/4.12.0";

    private HttpUtil() {
    }

    public static void closeQuietly(Object closeable) {
        if (closeable instanceof AutoCloseable) {
            try {
                ((AutoCloseable) closeable).close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
                // closing quietly
            }
        }
    }

    /** The first index of delimiter in [startIndex, endIndex), or endIndex. */
    public static int delimiterOffset(String input, char delimiter, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            if (input.charAt(i) == delimiter) {
                return i;
            }
        }
        return endIndex;
    }

    /** delimiterOffset with Kotlin's defaults for the arguments that mask marks (endIndex 4: the length). */
    public static int delimiterOffsetDefault(String input, char delimiter, int startIndex, int endIndex, int mask) {
        return delimiterOffset(input, delimiter, startIndex, (mask & 4) != 0 ? input.length() : endIndex);
    }

    /** The index of the first character in [startIndex, endIndex) that is not tab, LF, FF, CR or space. */
    public static int indexOfFirstNonWhitespace(String input, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            if (!isWhitespace(input.charAt(i))) {
                return i;
            }
        }
        return endIndex;
    }

    /** One past the last character in [startIndex, endIndex) that is not whitespace, or startIndex. */
    public static int indexOfLastNonWhitespace(String input, int startIndex, int endIndex) {
        for (int i = endIndex - 1; i >= startIndex; i--) {
            if (!isWhitespace(input.charAt(i))) {
                return i + 1;
            }
        }
        return startIndex;
    }

    private static boolean isWhitespace(char c) {
        return c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ';
    }
}
