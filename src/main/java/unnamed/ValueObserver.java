package unnamed;

/** lifecycle Observer. Library piece: declaration only. */
public interface ValueObserver {
    void onChanged(Object value);
}
