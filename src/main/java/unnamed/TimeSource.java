package unnamed;

/** datatransport time.Clock. */
public interface TimeSource {
    long now();
}
