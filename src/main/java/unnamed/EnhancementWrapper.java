/*
 * Holds one static entry point, wrap, which takes a type and its enhancement as unwrapped type
 * models.
 */
package unnamed;

/** kotlin-reflect TypeWithEnhancementKt.wrapEnhancement. */
public final class EnhancementWrapper {
    private EnhancementWrapper() {
    }

    public static UnwrappedTypeModel wrap(UnwrappedTypeModel type, UnwrappedTypeModel enhancement) {
        throw new UnsupportedOperationException();
    }
}
