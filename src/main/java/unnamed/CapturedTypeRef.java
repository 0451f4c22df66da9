package unnamed;

/** kotlin-reflect CapturedTypeMarker. */
public interface CapturedTypeRef extends SimpleTypeRef {
}
