package unnamed;

import com.google.android.gms.common.api.Status;

/** gms common.api.ApiException: a failure with its Status. */
public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
