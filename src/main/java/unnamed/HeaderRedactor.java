package unnamed;

/** OkHttp's isSensitiveHeader: headers whose values are masked in logs and toString. */
public final class HeaderRedactor {
    private HeaderRedactor() {
    }

    public static boolean isSensitive(String name) {
        return name.equalsIgnoreCase("Authorization") || name.equalsIgnoreCase("Cookie")
                || name.equalsIgnoreCase("Proxy-Authorization") || name.equalsIgnoreCase("Set-Cookie");
    }
}
