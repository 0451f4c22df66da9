/*
 * Wraps a plain type as a type argument, but the constructor keeps nothing and each query throws
 * UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect TypeProjectionImpl over a simple type. */
public final class TypeArgument {
    public TypeArgument(PlainType type) {
    }

    public boolean isStar() {
        throw new UnsupportedOperationException();
    }

    public TypeModel type() {
        throw new UnsupportedOperationException();
    }

    public ProjectionVariance variance() {
        throw new UnsupportedOperationException();
    }
}
