package unnamed;

/** A Runnable of ML Kit's Cleaner (kind 3: the registry's own, empty, cleanup). Library piece: declaration only. */
public final class CleanupTask implements Runnable {
    public final int kind;

    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) throw new UnsupportedOperationException();
    }
}
