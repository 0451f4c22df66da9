package unnamed;

/** A lifecycle Observer wrapping a lambda (ScannerCallbackTask 23). Library piece: declaration only. */
public class ObserverWrapper {
    public final int kind;
    public final Object target;

    public ObserverWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
