package unnamed;

/** OkHttp HttpUrl. */
public interface UrlSpec {
    /** The URL with user info, path, query and fragment removed. */
    String redact();
}
