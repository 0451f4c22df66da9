package unnamed;

/** A camera state observer (ScannerCallbackTask 9). Library piece: declaration only. */
public interface StateObserver {
}
