/*
 * One-method completion callback; set returns whether the value was accepted.
 */
package unnamed;

/** androidx.concurrent CallbackToFutureAdapter.Completer. */
public interface Completer {
    boolean set(Object value);
}
