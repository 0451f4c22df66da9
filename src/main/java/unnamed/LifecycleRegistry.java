package unnamed;

/** AndroidX LifecycleRegistry (a Lifecycle, here LifecycleTracker). Library piece: declaration only. */
public class LifecycleRegistry extends LifecycleTracker {
    @Override
    public void addObserver(Object observer) {
        throw new UnsupportedOperationException();
    }
}
