package unnamed;

/** androidx.concurrent ResolvableFuture: a future set from outside. */
public class Tracker extends FutureBase {
}
