/*
 * Parcelable value that carries what is needed to launch an IntentSender: the sender, an Intent, a
 * request code and flags.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingLaunch implements Parcelable {
    public static final Parcelable.Creator<PendingLaunch> CREATOR = new LaunchCreator(1);
    public final IntentSender sender;
    public final Intent intent;
    public final int requestCode;
    public final int flags;

    public PendingLaunch(IntentSender sender, Intent intent, int requestCode, int flags) {
        this.sender = sender;
        this.intent = intent;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written in declaration order, sender, intent, requestCode, flags, and the
        // LaunchCreator in CREATOR must read them back in exactly this order.
        parcel.writeParcelable(this.sender, flags);
        parcel.writeParcelable(this.intent, flags);
        parcel.writeInt(this.requestCode);
        parcel.writeInt(this.flags);
    }
}
