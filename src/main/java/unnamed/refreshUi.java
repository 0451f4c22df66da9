package unnamed;

/** androidx.concurrent AbstractResolvableFuture.Cancellation: the value of a cancelled future. */
public class refreshUi {
    public final boolean interrupt;

    public refreshUi(boolean interrupt) {
        this.interrupt = interrupt;
    }
}
