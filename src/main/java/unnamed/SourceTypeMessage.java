package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type, as a type argument holds it. */
public final class SourceTypeMessage extends LiteMessage {
    public static SourceTypeMessage DEFAULT_INSTANCE;
    public static MessageParser PARSER;

    public static SourceTypeBuilder newBuilder(SourceTypeMessage prototype) {
        throw new UnsupportedOperationException();
    }
}
