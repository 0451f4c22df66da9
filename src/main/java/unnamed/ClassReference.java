/*
 * Wraps a ClassInfo as a typed receiver whose equality and hash code follow the wrapped ClassInfo,
 * and whose type is that class's default type.
 */
package unnamed;

public final class ClassReference implements TypedReceiver {
    public final ClassInfo reference;

    public ClassReference(ClassInfo reference) {
        this.reference = reference;
    }

    @Override
    public final boolean equals(Object obj) {
        ClassReference other = obj instanceof ClassReference ? (ClassReference) obj : null;
        return this.reference.equals(other != null ? other.reference : null);
    }

    @Override
    public final TypeRef getType() {
        PlainType type = this.reference.defaultType();
        // Calling getClass here throws NullPointerException if defaultType returned null, before
        // the type is handed out.
        type.getClass();
        return type;
    }

    @Override
    public final int hashCode() {
        return this.reference.hashCode();
    }

    @Override
    public final String toString() {
        PlainType type = this.reference.defaultType();
        type.getClass();
        return "Class{" + type + '}';
    }
}
