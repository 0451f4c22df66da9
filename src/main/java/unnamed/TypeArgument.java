package unnamed;

/** kotlin-reflect TypeProjectionImpl over a simple type. */
public final class TypeArgument {
    public TypeArgument(PlainType type) {
    }
}
