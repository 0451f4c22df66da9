package unnamed;

/** A throw helper: IllegalArgumentException with the message (require()). */
public final class FunctionWrapper {
    private FunctionWrapper() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Preconditions.checkArgument(false): IllegalArgumentException without a message. */
    public static void fail() {
        throw new IllegalArgumentException();
    }
}
