package unnamed;

/** kotlin-reflect Variance of a type projection. */
public enum ProjectionVariance {
    INVARIANT,
    IN_VARIANCE,
    OUT_VARIANCE
}
