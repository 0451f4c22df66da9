/*
 * Session task that, when its connection has a current value, rebuilds the connection's entry from
 * the stored name, MIME type, policy and options, refreshes it, and then notifies every listener
 * of the connection's sync use case.
 */
package unnamed;

import java.util.HashSet;

public final class SyncOperation implements SessionTask {
    public final SyncOption custom;
    public final SyncOption disabled;
    public final String mimeType;
    public final String name;
    public final SyncConnection connection;
    public final SyncPolicy syncPolicy;

    public SyncOperation(SyncConnection connection, String name, String
            mimeType, SyncPolicy syncPolicy, SyncOption custom, SyncOption disabled) {
        this.connection = connection;
        this.name = name;
        this.mimeType = mimeType;
        this.syncPolicy = syncPolicy;
        this.custom = custom;
        this.disabled = disabled;
    }

    @Override
    public final void execute(Session session) {
        SyncConnection connection = this.connection;
        // With no current value, execute does nothing at all.
        if (connection.current() != null) {
            // The steps run in a fixed order: reset, apply the newly created entry, refresh, then
            // notify listeners.
            connection.reset();
            connection.applyEntry(connection.createEntry(name, mimeType, syncPolicy,
                    custom, disabled));
            connection.refresh();
            SyncUseCase usecase = connection.syncUseCase;
            // The thread check runs before any listener is notified.
            ThreadGuard.verify();
            for (SyncListener listener : (HashSet<SyncListener>) usecase.listeners) {
                usecase.notifyListener(listener);
            }
        }
    }
}
