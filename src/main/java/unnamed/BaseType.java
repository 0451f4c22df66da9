/*
 * Abstract base for types, implementing both type interfaces; subclasses must supply unwrap, which
 * returns the concrete type, while annotations, arguments and attributes have bodies here.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect KotlinType. */
public abstract class BaseType implements TypeRef, TypeModel {
    public abstract ConcreteType unwrap();

    public TaskCollection getAnnotations() {
        throw new UnsupportedOperationException();
    }

    public List getArguments() {
        throw new UnsupportedOperationException();
    }

    public AttributeSet attributes() {
        throw new UnsupportedOperationException();
    }
}
