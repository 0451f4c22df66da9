package unnamed;

/** A MediatorLiveData onChanged lambda (ScannerCallbackTask 23). Library piece: declaration only. */
public class MediatorObserver {
    public final int kind;
    public final Object target;

    public MediatorObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
