package unnamed;

/** kotlin-reflect TypeVariance. */
public enum VarianceKind {
    IN,
    OUT,
    INV
}
