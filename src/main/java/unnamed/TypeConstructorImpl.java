/*
 * Abstract base of type constructors: subclasses supply the declared classifier and the parameter
 * list, while supertypes throws unless overridden.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect TypeConstructor. */
public abstract class TypeConstructorImpl implements TypeConstructorRef {
    public abstract ClassifierRef getDeclarationDescriptor();

    public abstract List getParameters();

    /** kotlin-reflect TypeConstructor.getSupertypes. */
    public java.util.Collection supertypes() {
        throw new UnsupportedOperationException();
    }
}
