package unnamed;

/** AndroidX LifecycleOwner, as CoroutineGuard reads it. */
public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
