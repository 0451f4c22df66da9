/*
 * Subclasses implement get, which maps a KotlinTypeImpl key to an untyped result.
 */
package unnamed;

/** kotlin-reflect TypeSubstitution. */
public abstract class SubstitutionImpl {
    public abstract Object get(KotlinTypeImpl key);
}
