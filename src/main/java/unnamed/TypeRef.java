package unnamed;

/** kotlin-reflect KotlinTypeMarker. */
public interface TypeRef {
}
