package unnamed;

/** protobuf-lite ByteString (kotlin-reflect's shaded copy). */
public abstract class ByteData {
    public static ByteData EMPTY;

    public abstract int size();

    public abstract ByteData merge(ByteData other);
}
