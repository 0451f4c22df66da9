package unnamed;

/** kotlin-reflect NotNullTypeParameterImpl over a simple type. */
public final class NotNullTypeWrapper extends SimpleType {
    public NotNullTypeWrapper(SimpleTypeModel delegate) {
    }
}
