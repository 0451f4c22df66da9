/*
 * The status line of an HTTP response: protocol, numeric code and reason message, plus a kind code
 * fixed at construction.
 */
package unnamed;

/** OkHttp StatusLine (kind 4 is the status line). */
public final class ResponseStatus {
    public final HttpProtocol protocol;
    public final int code;
    public final String message;
    public final int kind;

    public ResponseStatus(HttpProtocol protocol, int code, String message, int kind) {
        this.protocol = protocol;
        this.code = code;
        this.message = message;
        this.kind = kind;
    }
}
