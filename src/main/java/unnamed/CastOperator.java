/*
 * Stateless type operator whose cast narrows a TypeRef to BaseType, throwing ClassCastException
 * otherwise.
 */
package unnamed;

public final class CastOperator extends TypeOperator {
    public static final CastOperator INSTANCE = new CastOperator();

    public CastOperator() {
        super();
    }

    @Override
    public final TypeRef cast(TypeRef value) {
        return (BaseType) value;
    }
}
