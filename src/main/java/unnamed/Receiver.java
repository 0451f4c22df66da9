package unnamed;

/** A receiver of one value (ScannerCallbackTask 22); origin unsure. Library piece: declaration only. */
public interface Receiver {
    void receive(Object value);
}
