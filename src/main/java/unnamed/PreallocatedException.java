package unnamed;

/**
 * A shared exception instance with a preset stack trace.
 */
public final class PreallocatedException extends StacklessException {

    public static final PreallocatedException sharedInstance;

    static {
        sharedInstance = new PreallocatedException();
        // Set once so the shared instance always shows the preset trace instead of where it was
        // created.
        sharedInstance.setStackTrace(StacklessException.PRESET_STACK_TRACE);
    }

    /**
     * @return a new exception when stack traces are captured, else the shared one
     */
    public static PreallocatedException getInstance() {
        return StacklessException.captureStackTraces ? new PreallocatedException() : sharedInstance;
    }
}
