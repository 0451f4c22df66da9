/*
 * Holds one static predicate over an unwrapped type; calling it throws
 * UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect typeEnhancement.kt isTypeParameterWithEnhancement check. */
public final class TypeChecks {
    private TypeChecks() {
    }

    public static boolean isExcluded(UnwrappedTypeModel type) {
        throw new UnsupportedOperationException();
    }
}
