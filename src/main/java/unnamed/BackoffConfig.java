package unnamed;

/** datatransport SchedulerConfig.ConfigValue: base delay and maximum delay in ms. */
public class BackoffConfig {
    public long baseDelay;
    public long maxDelay;
}
