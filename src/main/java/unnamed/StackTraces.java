package unnamed;

/** Kotlin's Intrinsics.sanitizeStackTrace, which kotlin.jvm.internal keeps package-private. */
public final class StackTraces {
    private StackTraces() {
    }

    /** Intrinsics.sanitizeStackTrace: drops the frames up to the last one of the named class. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (classNameToDrop.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}
