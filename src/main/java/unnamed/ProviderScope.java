package unnamed;

/** CameraX CameraInternal as a camera repository entry. Library piece: declaration only. */
public interface ProviderScope {
    ProviderScope getRoot();

    ObserverRegistry getRegistry();
}
