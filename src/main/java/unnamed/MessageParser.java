package unnamed;

/** protobuf-lite AbstractParser of a message, chosen by kind (kotlin-reflect's shaded copy). */
public final class MessageParser {
    public MessageParser(int kind) {
    }
}
