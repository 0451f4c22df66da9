/*
 * Replaces a simple type's arguments with stars only in the trivial case, where an argument-free
 * type comes back as the same instance.
 */
package unnamed;

/** kotlin-reflect TypeUtils.replaceArgumentsWithStarProjections; declaration only. */
public final class StarProjections {
    private StarProjections() {
    }

    public static UnwrappedTypeImpl replaceArgumentsWithStars(SimpleTypeImpl type) {
        // A type with any arguments throws instead, so callers get a result only for argument-free
        // types.
        if (type.getArguments().isEmpty()) {
            return type;
        }
        throw new UnsupportedOperationException("star projection is not part of this app");
    }
}
