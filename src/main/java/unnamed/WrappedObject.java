package unnamed;

import android.os.Binder;

/** Play services dynamic.ObjectWrapper: a Binder carrying an object within the process. */
public final class WrappedObject extends Binder {
    private final Object value;

    public WrappedObject(Object value) {
        this.value = value;
    }

    public static Object unwrap(WrappedObject wrapper) {
        return wrapper.value;
    }
}
