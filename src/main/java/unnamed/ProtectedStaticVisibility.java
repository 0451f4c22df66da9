/*
 * Defines a protected-static visibility whose parent is PROTECTED and whose description keeps the
 * protected keyword plus a marker comment; protectedStatic is the shared instance.
 */
package unnamed;

public final class ProtectedStaticVisibility extends Visibility {
    public ProtectedStaticVisibility(String name, boolean isPublicAPI) {
        super(name, isPublicAPI);
    }

    @Override
    public final Visibility getParentVisibility() {
        return NamedVisibilities.PROTECTED;
    }

    @Override
    public final String describe() {
        return "protected/*protected static*/";
    }

    public static final ProtectedStaticVisibility protectedStatic = new ProtectedStaticVisibility("protected_static", true);
}
