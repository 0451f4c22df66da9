/*
 * Abstract lookup of built-in classes by qualified name and of primitive array types.
 */
package unnamed;

/** kotlin-reflect KotlinBuiltIns. */
public abstract class BuiltIns {
    public abstract TypeParameterParent classByName(Key fqName);

    public abstract PlainType primitiveArrayType(PrimitiveKind kind);
}
