/*
 * Static helpers that read typed values out of an Android Bundle. Each one passes the key and
 * expected class straight to the matching class-taking Bundle getter, so callers get a typed
 * result without casting.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BundleCompat {
    /**
     * The class-taking Bundle getters used throughout were added in Android API level 33.
     */
    public static <T> T getParcelableValue(Bundle bundle, String str, Class<T> cls) {
        return bundle.getParcelable(str, cls);
    }

    public static <T> T[] getParcelableArrayValue(Bundle bundle, String str, Class<T> cls) {
        return bundle.getParcelableArray(str, cls);
    }

    public static <T> ArrayList<T> getParcelableArrayListValue(Bundle bundle, String str, Class<? extends T> cls) {
        return bundle.getParcelableArrayList(str, cls);
    }

    public static <T extends Serializable> T getSerializableValue(Bundle bundle, String str, Class<T> cls) {
        return bundle.getSerializable(str, cls);
    }

    public static <T> SparseArray<T> getSparseParcelableArrayValue(Bundle bundle, String str, Class<? extends T> cls) {
        return bundle.getSparseParcelableArray(str, cls);
    }
}
