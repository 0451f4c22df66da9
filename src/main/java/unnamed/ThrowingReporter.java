package unnamed;

public final class ThrowingReporter implements ObjectEncoder {
    public static final ThrowingReporter INSTANCE = new ThrowingReporter();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Chains.unsupportedError(obj);
    }

    static {
        Class<Protobuf> cls = Protobuf.class;
        ProtobufTag tag = new ProtobufTag(1);
        Class<Protobuf> cls2 = Protobuf.class;
        Chains.build(Chains.withType(cls2, Chains.withTag(Chains.withType(cls2, Chains.withTag(Chains.withType(cls2, Chains.withTag(Chains.withType(cls2, tag), 2)), 3)), 4)));
    }
}
