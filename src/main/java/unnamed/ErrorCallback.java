/*
 * Receives an exception reported through a single onError callback.
 */
package unnamed;

public interface ErrorCallback {
    void onError(Exception exc);
}
