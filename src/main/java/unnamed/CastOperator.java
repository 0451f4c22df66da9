package unnamed;

public final class CastOperator extends TypeOperator {
    public static final CastOperator INSTANCE = new CastOperator();

    public CastOperator() {
        super();
    }

    @Override
    public final TypeValue cast(TypeValue value) {
        // Throws ClassCastException unless the value is a ConcreteTypeValue.
        return (ConcreteTypeValue) value;
    }
}
