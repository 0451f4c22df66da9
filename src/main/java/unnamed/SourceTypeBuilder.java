package unnamed;

/** kotlin-reflect metadata ProtoBuf.Type.Builder, as a type argument merges it. */
public abstract class SourceTypeBuilder {
    public abstract void mergeFrom(SourceTypeMessage other);

    public abstract SourceTypeMessage buildPartial();
}
