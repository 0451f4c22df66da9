/*
 * Supplies a timeout in milliseconds and turns an EvalInput into an EvalResult.
 */
package unnamed;

/** CameraX CameraProviderInitRetryPolicy.RetryPolicy. */
public interface FixedTimeoutInterface {
    long getTimeoutMs();

    EvalResult evaluate(EvalInput input);
}
