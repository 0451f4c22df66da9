/*
 * Writes SafeParcel-style field headers into an Android Parcel. A variable-size field is written
 * between beginObject, which leaves a placeholder size and returns the position where the payload
 * starts, and finishObject, which goes back and fills that size in. The two calls must be paired,
 * with the start position passed through unchanged.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Play services SafeParcelWriter: field headers (id in the low 16 bits, size or 0xFFFF above). */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static int beginObject(Parcel parcel, int id) {
        // The high 16 bits set to all ones mark that the real size follows in the next int.
        parcel.writeInt(id | 0xFFFF0000);
        // Placeholder size, overwritten later by finishObject.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObject(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // The size int sits just before start; for example, start 108 and end 140 write 32 at
        // position 104.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // Packs the id into the low 16 bits and the size above it; an id wider than 16 bits would
        // spill into the size bits.
        parcel.writeInt(id | (size << 16));
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        // A null value is skipped entirely and leaves no header at all.
        if (value == null) return;
        int start = beginObject(parcel, id);
        value.writeToParcel(parcel, flags);
        finishObject(parcel, start);
    }

    public static void writeTypedArray(Parcel parcel, int id, Parcelable[] values, int flags) {
        if (values == null) return;
        int start = beginObject(parcel, id);
        parcel.writeInt(values.length);
        for (Parcelable value : values) {
            if (value == null) {
                // Each element is preceded by an int: 0 for null, or otherwise its byte length.
                parcel.writeInt(0);
            } else {
                int sizeAt = parcel.dataPosition();
                parcel.writeInt(1);
                int itemStart = parcel.dataPosition();
                value.writeToParcel(parcel, flags);
                int end = parcel.dataPosition();
                // Goes back to replace the temporary 1 with the element's byte length.
                parcel.setDataPosition(sizeAt);
                parcel.writeInt(end - itemStart);
                parcel.setDataPosition(end);
            }
        }
        finishObject(parcel, start);
    }
}
