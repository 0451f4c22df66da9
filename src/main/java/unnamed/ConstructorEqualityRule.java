/*
 * Pluggable test deciding whether two type constructors count as equal.
 */
package unnamed;

/** kotlin-reflect KotlinTypeChecker.TypeConstructorEquality. */
public interface ConstructorEqualityRule {
    boolean areEqual(TypeConstructorImpl first, TypeConstructorImpl second);
}
