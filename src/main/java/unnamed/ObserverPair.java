package unnamed;

/** An observer and the holder of its latest event (ScannerCallbackTask 22); origin unsure. Library piece: declaration only. */
public class ObserverPair {
    public Object first;
    public Object second;
}
