package unnamed;

/** kotlin-reflect type system marker. */
public interface BaseMarker {
}
