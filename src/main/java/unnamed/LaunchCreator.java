/*
 * Rebuilds a PendingLaunch from a Parcel for Android's Parcelable machinery; kind chooses what is
 * built, and only kind 1 is handled, any other kind making both methods throw
 * UnsupportedOperationException.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable.Creator; kind 1 reads a PendingLaunch (androidx.activity IntentSenderRequest). */
@SuppressWarnings("rawtypes")
public final class LaunchCreator implements Parcelable.Creator {
    public final int kind;

    public LaunchCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind != 1) throw new UnsupportedOperationException();
        // A Parcel is read in sequence, so this order of sender, intent and then two ints must
        // match the order in which the data was written.
        IntentSender sender = parcel.readParcelable(IntentSender.class.getClassLoader());
        Intent intent = parcel.readParcelable(Intent.class.getClassLoader());
        return new PendingLaunch(sender, intent, parcel.readInt(), parcel.readInt());
    }

    @Override
    public Object[] newArray(int size) {
        if (kind != 1) throw new UnsupportedOperationException();
        return new PendingLaunch[size];
    }
}
