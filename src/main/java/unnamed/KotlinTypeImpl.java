/*
 * An abstract type reference that exposes its constructor, its arguments and an unwrapped form.
 */
package unnamed;

import java.util.List;

/** kotlin-reflect KotlinType. */
public abstract class KotlinTypeImpl implements TypeRef {
    public abstract TypeConstructorImpl getConstructor();

    public abstract List getArguments();

    public abstract UnwrappedTypeImpl unwrap();
}
