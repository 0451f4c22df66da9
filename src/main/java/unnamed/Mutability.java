/*
 * Two-value flag telling whether something is read-only or mutable.
 */
package unnamed;

public enum Mutability {
    READ_ONLY,
    MUTABLE;

    Mutability() {
    }
}
