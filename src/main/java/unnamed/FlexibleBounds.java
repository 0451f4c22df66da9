/*
 * Static helpers, with a private constructor so no instance exists, that each take an
 * UnwrappedTypeModel and return a SimpleTypeModel.
 */
package unnamed;

/** kotlin-reflect FlexibleTypesKt.lowerIfFlexible/upperIfFlexible. */
public final class FlexibleBounds {
    private FlexibleBounds() {
    }

    public static SimpleTypeModel lowerOf(UnwrappedTypeModel type) {
        throw new UnsupportedOperationException();
    }

    public static SimpleTypeModel upperOf(UnwrappedTypeModel type) {
        throw new UnsupportedOperationException();
    }
}
