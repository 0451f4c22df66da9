package unnamed;

/** CameraX FutureCallback. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
