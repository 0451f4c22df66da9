package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type, as ResponseBuilder's message holds it. */
public final class FieldMessage extends LiteMessage {
    public static FieldMessage DEFAULT_INSTANCE;

    public static FieldMessageBuilder toBuilder(FieldMessage prototype) {
        throw new UnsupportedOperationException();
    }
}
