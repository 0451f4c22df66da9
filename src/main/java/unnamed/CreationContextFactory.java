package unnamed;

/** datatransport CreationContextFactory: first = wall clock, second = monotonic clock, third = context. */
public class CreationContextFactory {
    public Object first;
    public Object second;
    public Object third;
}
