package unnamed;

import java.util.regex.Pattern;

/** OkHttp MediaType's type/subtype pattern, which the inlined MediaType.get reads. */
public final class HttpPatterns {
    public static final Pattern mediaTypePattern = Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    private HttpPatterns() {
    }
}
