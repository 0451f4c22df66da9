package unnamed;

import kotlin.Result;

/**
 * kotlin.Result helpers for the boxed results the tree passes around: a failure is a
 * kotlin.Result.Failure (as kotlin.ResultKt.createFailure makes it), any other value is a success.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    /** The exception of a failed result, or null for a success. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
