package unnamed;

/**
 * The embedding profiles the screen has selected; BenchmarkTaskCoroutine resets them when a run
 * starts and again when it ends, so the settings read them afresh.
 */
public interface ProfileSource {
    void reset();
}
