/*
 * An abstract type whose four methods each throw UnsupportedOperationException when called, so a
 * subclass must override every method its callers reach.
 */
package unnamed;

/** kotlin-reflect SimpleType. */
public abstract class PlainType extends ConcreteType implements SimpleTypeModel {
    public PlainType withAttributes(AttributeSet attributes) {
        throw new UnsupportedOperationException();
    }

    public TypeConstructorImpl typeConstructor() {
        throw new UnsupportedOperationException();
    }

    public boolean isNullable() {
        throw new UnsupportedOperationException();
    }

    public PlainType withNullability(boolean nullable) {
        throw new UnsupportedOperationException();
    }
}
