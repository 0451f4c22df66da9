/*
 * Holds a fixed millisecond timeout and accepts an evaluation only when the input's count is
 * exactly one, rejecting every other count.
 */
package unnamed;

public final class FixedTimeoutPolicy implements FixedTimeoutInterface {

    public final long timeoutMs;

    @Override
    public final long getTimeoutMs(){return timeoutMs;}

    public FixedTimeoutPolicy(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public final EvalResult evaluate(EvalInput input) {
        if(input.count == 1) {
            return EvalResult.ACCEPT;
        }
        return EvalResult.REJECT;
    }

}
