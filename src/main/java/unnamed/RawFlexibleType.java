/*
 * A flexible type built from two bounds; both of its overrides throw
 * UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect RawTypeImpl: the flexible type of a Java raw type. */
public final class RawFlexibleType extends DelegatingType {
    public RawFlexibleType(SimpleTypeModel lowerBound, SimpleTypeModel upperBound) {
        // A bound that is not a SimpleType fails here with ClassCastException.
        super((SimpleType) lowerBound, (SimpleType) upperBound);
    }

    @Override
    public SimpleType getDelegate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String renderType(Renderer renderer, Renderer options) {
        throw new UnsupportedOperationException();
    }
}
