package unnamed;

/** kotlin-reflect TypeArgumentMarker. */
public interface TypeArgumentRef {
}
