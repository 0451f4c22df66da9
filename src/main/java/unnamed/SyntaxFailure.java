/*
 * Unchecked wrapper of a cause; its message is the cause's toString, or null when there is no
 * cause.
 */
package unnamed;

/** Gson JsonSyntaxException. */
public class SyntaxFailure extends RuntimeException {
    public SyntaxFailure(Throwable cause) {
        super(cause);
    }
}
