package unnamed;

/** An action posted to an activity (ScannerCallbackTask 12); origin unsure. Library piece: declaration only. */
public interface Action {
}
