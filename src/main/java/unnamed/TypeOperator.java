/*
 * Subclasses supply the one step that maps a type marker to another.
 */
package unnamed;

/** kotlin-reflect KotlinTypeRefiner. */
public abstract class TypeOperator {
    public abstract TypeRef cast(TypeRef type);
}
