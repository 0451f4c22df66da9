/*
 * A parcelable value holding a bundle, an item array, an int of flags and a payload, with a
 * ParcelableCreator as its CREATOR. writeToParcel opens an object frame, writes the fields under
 * field numbers 1 to 4 in that order, and then closes the frame.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableData extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableData> CREATOR = new ParcelableCreator(17);
    public Bundle extras;
    public ParcelPayload data;
    public int flags;
    public ParcelItem[] items;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int e = ParcelWriter.beginObject(parcel, 20293);
        Bundle bundle = this.extras;
        // A null bundle is left out entirely rather than written as an empty field.
        if (bundle != null) {
            int e2 = ParcelWriter.beginObject(parcel, 1);
            parcel.writeBundle(bundle);
            ParcelWriter.finishObject(parcel, e2);
        }
        ParcelWriter.writeTypedArray(parcel, 2, this.items, i);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeParcelable(parcel, 4, this.data, i);
        ParcelWriter.finishObject(parcel, e);
    }
}
