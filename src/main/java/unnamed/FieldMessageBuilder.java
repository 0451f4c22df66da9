package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type.Builder, as ResponseBuilder merges it. */
public abstract class FieldMessageBuilder {
    public abstract void mergeFrom(FieldMessage other);

    public abstract FieldMessage buildPartial();
}
