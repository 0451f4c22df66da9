package unnamed;

/** kotlin-reflect FlexibleTypeMarker. */
public interface FlexibleTypeRef extends TypeRef {
}
