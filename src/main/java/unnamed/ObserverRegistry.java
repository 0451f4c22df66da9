package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** CameraX CameraRepository: observers, and the cleanup completed when the last leaves. Library piece: declaration only. */
public class ObserverRegistry {
    public final Object lock = new Object();
    public final Set observers = new LinkedHashSet();
    public CompleterHolder cleanup;
    public Object owner;

    public void register(Object observer) {
        synchronized (lock) {
            observers.add(observer);
        }
    }

    public void unregister(Object observer) {
        synchronized (lock) {
            observers.remove(observer);
        }
    }
}
