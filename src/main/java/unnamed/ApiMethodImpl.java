/*
 * Defines the shape of an operation run against a ClientConnection, with an int type fixed at
 * construction. Subclasses decide whether a connection can run the operation, which features it
 * requires, how it runs, how it fails with a Status or an exception, and how it notifies a
 * listener through a Dispatcher.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiMethodImpl {
    public final int type;

    public ApiMethodImpl(int type) {
        this.type = type;
    }

    /**
     * Wraps a remote failure as a Status with code 19. The message is the exception's simple class
     * name, a colon and its localized message; a null message shows up as the text "null".
     */
    public static final Status fromRemoteException(RemoteException remoteException) {
        return new Status(19, String.valueOf(remoteException.getClass().getSimpleName()) + ": " + remoteException.getLocalizedMessage(), null, null);
    }

    public abstract boolean canRun(ClientConnection connection);

    public abstract ParcelItem[] getRequiredFeatures(ClientConnection connection);

    public abstract void fail(Status status);

    public abstract void fail(Exception exc);

    public abstract void run(ClientConnection connection) throws DeadObjectException;

    public abstract void notifyListener(Dispatcher dispatcher, boolean flag);
}
