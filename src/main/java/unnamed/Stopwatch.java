package unnamed;

/** A started/elapsed stopwatch (Guava's Stopwatch; TranslationTaskLambda label 5). */
public final class Stopwatch {
    private long startedNanos = -1L;

    public void start() {
        startedNanos = System.nanoTime();
    }

    public long elapsedNanos() {
        return startedNanos < 0L ? 0L : System.nanoTime() - startedNanos;
    }
}
