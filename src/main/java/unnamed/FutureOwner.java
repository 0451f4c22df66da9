package unnamed;

/** androidx.concurrent CallbackToFutureAdapter.Completer (as SafeFuture holds it): task = tag, input = future, result = cancellation future. */
public class FutureOwner {
    public Object task;
    public Object input;
    public Tracker result = new Tracker();
}
