/*
 * Abstract type base where unwrap is the identity and the four remaining accessors throw
 * UnsupportedOperationException unless a subclass overrides them.
 */
package unnamed;

/** kotlin-reflect UnwrappedType: a simple or a flexible type. */
public abstract class ConcreteType extends BaseType implements UnwrappedTypeModel {
    /**
     * Final, so no subclass can return a different unwrapped form.
     */
    @Override
    public final ConcreteType unwrap() {
        return this;
    }

    public TaskResolver getDeclaration() {
        throw new UnsupportedOperationException();
    }

    public MemberScope getScope() {
        throw new UnsupportedOperationException();
    }

    public TypeConstructorImpl getDefaultType() {
        throw new UnsupportedOperationException();
    }

    public boolean isDynamic() {
        throw new UnsupportedOperationException();
    }
}
