/*
 * Abstract builder of TypeArgumentMessage, whose builder constructor copies this builder's
 * unknownFields into the new message.
 */
package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type.Argument.Builder. */
public abstract class TypeArgumentMessageBuilder implements MessageBuilder {
    public ByteData unknownFields;

    /**
     * Throws UnsupportedOperationException, so TypeArgumentMessage.toBuilder and newBuilderForType
     * throw as well.
     */
    public static TypeArgumentMessageBuilder create() {
        throw new UnsupportedOperationException();
    }

    public abstract void mergeFrom(TypeArgumentMessage other);
}
