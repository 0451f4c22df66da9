/*
 * Pairs a live data source with the observer wrapper attached to it; both are fixed at
 * construction.
 */
package unnamed;

/** lifecycle MediatorLiveData.Source. Library piece: declaration only. */
public class ObserverEntry {
    public final LiveSource source;
    public final ObserverWrapper observer;

    public ObserverEntry(LiveSource source, ObserverWrapper observer) {
        this.source = source;
        this.observer = observer;
    }
}
