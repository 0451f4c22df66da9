package unnamed;

/** kotlin-reflect SimpleType. */
public abstract class PlainType extends ConcreteType {
    public PlainType withAttributes(AttributeSet attributes) {
        throw new UnsupportedOperationException();
    }

    public TypeConstructorImpl typeConstructor() {
        throw new UnsupportedOperationException();
    }

    public boolean isNullable() {
        throw new UnsupportedOperationException();
    }
}
