package unnamed;

/** CallbackToFutureAdapter.Completer as FutureDescriber reads it: tag describes the pending work. */
public class CompleterState extends FutureOwner {
    public Object tag;
}
