package unnamed;

/** kotlin-reflect TypeArgumentListMarker. */
public interface TypeArgumentListRef {
}
