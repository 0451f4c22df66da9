package unnamed;

/** androidx.concurrent AbstractResolvableFuture.Cancellation: the value of a cancelled future. */
public class Cancellation {
    public final boolean interrupt;

    public Cancellation(boolean interrupt) {
        this.interrupt = interrupt;
    }
}
