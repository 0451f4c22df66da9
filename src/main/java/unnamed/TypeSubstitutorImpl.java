/*
 * Keeps the substitution it was constructed with. safeSubstitute throws
 * UnsupportedOperationException for any input.
 */
package unnamed;

/** kotlin-reflect TypeSubstitutor; declaration only. */
public class TypeSubstitutorImpl {
    public final SubstitutionImpl substitution;

    public TypeSubstitutorImpl(SubstitutionImpl substitution) {
        this.substitution = substitution;
    }

    /**
     * Neither the type, the variance nor the held substitution is read before the throw.
     */
    public KotlinTypeImpl safeSubstitute(KotlinTypeImpl type, ProjectionVariance variance) {
        throw new UnsupportedOperationException("type substitution is not part of this app");
    }
}
