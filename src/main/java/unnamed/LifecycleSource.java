package unnamed;

/** A lifecycle owner handed to Dispatcher kind 27, which keeps nothing of it. */
public interface LifecycleSource {
}
