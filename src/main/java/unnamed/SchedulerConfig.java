/*
 * Pairs a clock with a map of per-key backoff settings and computes a retry delay from them, with
 * value equality over both.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final TimeSource clock;
    public final HashMap values;

    public SchedulerConfig(TimeSource clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * The key must have an entry in values. Attempt 1 gives exponent 0, whose log is negative
     * infinity, so factor is 1 and the raw delay equals baseDelay. With baseDelay 10 and attempt
     * 2, factor is log 10000 / log 10 = 4 and the raw delay is 3 * 10 * 4 = 120. The result is
     * then raised to at least remaining and capped at maxDelay.
     */
    public final long backoffDelay(BackoffKey backoffKey, long deadline, int attempt) {
        long remaining = deadline - this.clock.now();
        BackoffConfig backoffConfig = (BackoffConfig) this.values.get(backoffKey);
        long baseDelay = backoffConfig.baseDelay;
        int exponent = attempt - 1;
        // A baseDelay of 1 or less uses base 2, so the logarithm is not zero.
        long logBase = baseDelay > 1 ? baseDelay : 2L;
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log(logBase * exponent));
        return Math.min(Math.max((long) (Math.pow(3.0d, exponent) * baseDelay * factor), remaining), backoffConfig.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfig)) {
            return false;
        }
        SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
        return this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values);
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
