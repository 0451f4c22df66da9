package unnamed;

/**
 * Callback interface for receiving results.
 */
public interface Callback2 {
    /**
     * Receives one result per call.
     */
    void onResult(CallbackResult result);
}
