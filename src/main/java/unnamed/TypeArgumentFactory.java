/*
 * Offers one static factory taking a type, a variance and a type parameter; calling it throws
 * UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect TypeUtilsKt.createProjection. */
public final class TypeArgumentFactory {
    private TypeArgumentFactory() {
    }

    public static TypeProjectionImpl create(TypeModel type, ProjectionVariance variance, TypeParameterInfo parameter) {
        throw new UnsupportedOperationException();
    }
}
