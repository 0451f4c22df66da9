package unnamed;

/** kotlin-reflect CapturedTypeConstructorMarker. */
public interface CapturedTypeConstructorRef extends TypeConstructorRef {
}
