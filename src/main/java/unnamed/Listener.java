package unnamed;

/** A camera state listener (ScannerCallbackTask 8). Library piece: declaration only. */
public interface Listener {
}
