package unnamed;

/** lifecycle LiveData. Library piece: declaration only. */
public class LiveSource {
    public void observeForever(ObserverEntry observer) {
        throw new UnsupportedOperationException("LiveData is not part of this app");
    }
}
