package unnamed;

/** OkHttp's header name and value checks (Headers.checkName/checkValue). */
public final class HeaderChecks {
    private HeaderChecks() {
    }

    /** A name must be non-empty and made of printable ASCII other than space. */
    public static void checkName(String name) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < '!' || c > '~') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s",
                        (int) c, i, name));
            }
        }
    }

    /** A value may hold tabs and printable ASCII; the message names the header, not its value. */
    public static void checkValue(String value, String name) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c != '\t' && (c < ' ' || c > '~')) {
                String shown = HeaderRedactor.isSensitive(name) ? "" : ": " + value;
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value",
                        (int) c, i, name) + shown);
            }
        }
    }
}
