package unnamed;

/** CameraX Futures.propagate: completes the completer with the future's outcome. */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static void propagate(ScanState future, CompleterHolder completer) {
        future.addListener(() -> {
            try {
                completer.complete(future.get());
            } catch (Exception e) {
                completer.fail(e);
            }
        }, Runnable::run);
    }
}
