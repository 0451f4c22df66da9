package unnamed;

/** CameraX FutureCallback. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);

    /** Hands a result to onSuccess, as a posted callback delivers it. */
    default void deliver(Object result) {
        onSuccess(result);
    }
}
