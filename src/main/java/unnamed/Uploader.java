package unnamed;

/** datatransport Uploader: its event store. */
public class Uploader {
    public final EventStore store;

    public Uploader(EventStore store) {
        this.store = store;
    }
}
