package unnamed;

/** firebase-encoders @Protobuf instance of a field tag as a shaded ML Kit encoder builds it. */
public final class ProtobufTag {
    public ProtobufTag(int tag) {
    }
}
