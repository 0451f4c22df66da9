package unnamed;

public abstract class CoroutineHelper {
    public static final Object awaitResult(Deferred deferred, Waiter waiter) {
        // Both arguments are null-checked via getClass before the deferred is awaited.
        deferred.getClass();
        waiter.getClass();
        return deferred.await();
    }
}
