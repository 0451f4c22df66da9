package unnamed;

/** CameraX RetryPolicy.RetryConfig, reduced to the two answers FixedTimeoutPolicy gives. */
public enum EvalResult {
    ACCEPT,
    REJECT
}
