package unnamed;

/** CameraX CameraInfo: getStore() is its state observers. Library piece: declaration only. */
public abstract class CameraInfoHolder {
    private final ObserverRegistry store = new ObserverRegistry();

    public ObserverRegistry getStore() {
        return store;
    }
}
