package unnamed;

/** protobuf-lite ByteString.Output (kotlin-reflect's shaded copy). */
public final class ByteDataOutput {
    public ByteData toByteData() {
        throw new UnsupportedOperationException();
    }
}
