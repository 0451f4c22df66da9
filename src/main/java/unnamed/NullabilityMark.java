/*
 * Three nullability qualifiers, in ordinal order NULLABLE, NOT_NULL, FORCE_FLEXIBILITY.
 */
package unnamed;

/** kotlin-reflect NullabilityQualifier. */
public enum NullabilityMark {
    NULLABLE,
    NOT_NULL,
    FORCE_FLEXIBILITY
}
