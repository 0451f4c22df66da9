package unnamed;

/** An unused capacity hint that one HeadersBuilder constructor takes. */
public final class CapacityHint {
}
