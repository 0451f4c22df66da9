package unnamed;

/** A holder of the latest event (ScannerCallbackTask 22); origin unsure. Library piece: declaration only. */
public interface ValueHolder {
    Object get();
}
