/*
 * An abstract protobuf-lite builder base that holds unknown-field bytes and gives subclasses a
 * protected hook for merging extension fields.
 */
package unnamed;

/** protobuf-lite GeneratedMessageLite.ExtendableBuilder (kotlin-reflect's shaded copy). */
public abstract class ExtendableMessageBuilder extends AbstractBuilder {
    public ByteData baseUnknownFields;

    protected final void mergeExtensionFields(LiteMessage other) {
        throw new UnsupportedOperationException();
    }
}
