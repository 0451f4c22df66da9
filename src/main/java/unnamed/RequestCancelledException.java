/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package unnamed;

/** CameraX SurfaceRequest.RequestCancelledException. */
public final class RequestCancelledException extends RuntimeException {
    public RequestCancelledException(String message) {
        super(message);
    }
}
