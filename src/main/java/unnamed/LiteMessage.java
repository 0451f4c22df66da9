/*
 * A message base type whose every operation shown here throws UnsupportedOperationException, so
 * any caller reaching these methods fails at once.
 */
package unnamed;

/** protobuf-lite GeneratedMessageLite (kotlin-reflect's shaded copy). */
public abstract class LiteMessage implements ProtoMessage {
    @Override
    public boolean isInitialized() {
        throw new UnsupportedOperationException();
    }

    public int getSerializedSize() {
        throw new UnsupportedOperationException();
    }

    public MessageBuilder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    public MessageBuilder toBuilder() {
        throw new UnsupportedOperationException();
    }

    public void writeTo(CodedOutput output) {
        throw new UnsupportedOperationException();
    }
}
