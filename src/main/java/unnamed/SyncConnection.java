/*
 * Gathers the calls a session error listener makes on a connection: reading the current value,
 * resetting, creating and applying an entry, and refreshing. Each of these methods throws
 * UnsupportedOperationException.
 */
package unnamed;

/** CameraX StreamSharing: the calls its session error listener makes. Library piece: declaration only. */
public class SyncConnection {
    /**
     * Public and unset until assigned; no method here reads it.
     */
    public SyncUseCase syncUseCase;

    public Object current() {
        throw new UnsupportedOperationException();
    }

    public void reset() {
        throw new UnsupportedOperationException();
    }

    public Object createEntry(String name, String mimeType, SyncPolicy policy, SyncOption custom, SyncOption disabled) {
        throw new UnsupportedOperationException();
    }

    public void applyEntry(Object entry) {
        throw new UnsupportedOperationException();
    }

    public void refresh() {
        throw new UnsupportedOperationException();
    }
}
