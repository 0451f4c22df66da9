package unnamed;

/** kotlin-reflect TypeConstructorMarker. */
public interface TypeConstructorRef {
}
