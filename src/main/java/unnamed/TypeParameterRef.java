package unnamed;

/** kotlin-reflect TypeParameterMarker. */
public interface TypeParameterRef {
}
