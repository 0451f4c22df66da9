package unnamed;

/** ZXing ReaderException under the names this tree uses: no stack trace unless captureStackTraces is set. */
public abstract class StacklessException extends Exception {
    public static boolean captureStackTraces;
    public static final StackTraceElement[] PRESET_STACK_TRACE = new StackTraceElement[0];

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return captureStackTraces ? super.fillInStackTrace() : null;
    }
}
