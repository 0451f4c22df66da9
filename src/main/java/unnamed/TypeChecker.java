/*
 * Shares one checker through INSTANCE; its subtype query takes checker state, a context and two
 * simple types.
 */
package unnamed;

/** kotlin-reflect AbstractTypeChecker. */
public final class TypeChecker {
    public static final TypeChecker INSTANCE = new TypeChecker();

    /**
     * Throws UnsupportedOperationException for every input.
     */
    public boolean isSubtype(CheckerState state, TypeCheckerContext context, SimpleTypeRef subType, SimpleTypeRef superType) {
        throw new UnsupportedOperationException();
    }
}
