package unnamed;

/** kotlin-reflect RigidTypeMarker. */
public interface RigidTypeRef extends TypeRef {
}
