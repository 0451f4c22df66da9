package unnamed;

/** kotlin-reflect SimpleTypeMarker; a simple type is also its own argument list. */
public interface SimpleTypeRef extends RigidTypeRef, TypeArgumentListRef {
}
