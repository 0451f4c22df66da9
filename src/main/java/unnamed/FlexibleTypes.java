/*
 * Static helper that reduces a type to its upper bound.
 */
package unnamed;

/** kotlin-reflect flexibleTypes.kt helpers. */
public final class FlexibleTypes {
    private FlexibleTypes() {
    }

    public static SimpleTypeImpl upperIfFlexible(UnwrappedTypeImpl type) {
        if (type instanceof FlexibleTypeImpl) {
            return ((FlexibleTypeImpl) type).upperBound;
        }
        // Non-flexible input is cast as is; anything other than SimpleTypeImpl throws
        // ClassCastException.
        return (SimpleTypeImpl) type;
    }
}
