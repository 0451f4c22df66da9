/*
 * Marks a type as the lower or upper bound of a flexible type, or as inflexible.
 */
package unnamed;

/** kotlin-reflect TypeComponentPosition. */
public enum TypePosition {
    FLEXIBLE_LOWER,
    FLEXIBLE_UPPER,
    INFLEXIBLE
}
