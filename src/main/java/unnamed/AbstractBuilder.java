/*
 * An abstract message builder: subclasses produce a ProtoMessage with build and fill it by merging
 * from coded input or another message.
 */
package unnamed;

/** protobuf-lite AbstractMessageLite.Builder (kotlin-reflect's shaded copy). */
public abstract class AbstractBuilder implements MessageBuilder {
    public abstract ProtoMessage build();

    public abstract AbstractBuilder mergeFrom(CodedInput input, ExtensionLookup extensionRegistry);

    public abstract AbstractBuilder mergeFrom(LiteMessage other);
}
