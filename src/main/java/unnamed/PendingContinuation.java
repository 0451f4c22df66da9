package unnamed;

/** kotlinx.coroutines CancellableContinuation as HandlerContext resumes it. Library piece: declaration only. */
public interface PendingContinuation {
    void resumeWith(CoroutineContextValue dispatcher);
}
