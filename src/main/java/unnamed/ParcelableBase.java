/*
 * Base parcelable that reports no special contents: describeContents is final and returns 0.
 */
package unnamed;

import android.os.Parcelable;

/** Play services AbstractSafeParcelable. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
