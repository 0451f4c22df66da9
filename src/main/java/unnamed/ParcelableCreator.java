/*
 * Parcelable creator tagged by an int kind; both createFromParcel and newArray throw
 * UnsupportedOperationException, so nothing can be read back through it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Play services SafeParcelable creator, by kind. Library piece: declaration only. */
@SuppressWarnings("rawtypes")
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] newArray(int size) {
        throw new UnsupportedOperationException();
    }
}
