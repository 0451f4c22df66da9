package unnamed;

/** An action posted to an activity (ScannerCallbackTask 12). Library piece: declaration only. */
public class ActivityEvent implements Runnable {
    public final Action action;
    public final BaseActivity activity;

    public ActivityEvent(Action action, BaseActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("no action of this kind is posted in this app");
    }
}
