/*
 * Single-method callback through which a ModelResult is handed to a listener.
 */
package unnamed;

public interface ResultListener {
    void onResult(ModelResult modelResult);
}
