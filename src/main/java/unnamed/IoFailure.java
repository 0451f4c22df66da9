/*
 * An unchecked exception that carries an I/O failure as its cause.
 */
package unnamed;

/** Gson JsonIOException. */
public class IoFailure extends RuntimeException {
    public IoFailure(Throwable cause) {
        super(cause);
    }
}
