package unnamed;

public final class ThrowingReporter implements ObjectEncoder {
    public static final ThrowingReporter INSTANCE = new ThrowingReporter();

    @Override
    public final void accept(Object obj, Object obj2) {
        throw Chains.unsupportedError(obj);
    }

    static {
        Class<Protobuf> type = Protobuf.class;
        Chains.build(Chains.withType(type, Chains.withTag(Chains.withType(type, Chains.withTag(Chains.withType(type, Chains.withTag(Chains.withType(type, new ProtobufTag(1)), 2)), 3)), 4)));
    }
}
