package unnamed;

/** A MediatorLiveData onChanged lambda (ScannerCallbackTask 23). Library piece: declaration only. */
public class Continuation2 {
    public final int kind;
    public final Object target;

    public Continuation2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
