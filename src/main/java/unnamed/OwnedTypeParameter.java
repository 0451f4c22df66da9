package unnamed;

/** kotlin-reflect CapturedTypeParameterDescriptor: an outer type parameter seen from an inner declaration. */
public final class OwnedTypeParameter {
    public OwnedTypeParameter(TypeParameterInfo original, TypeParameterOwner owner, int declaredCount) {
    }
}
