package unnamed;

public final class ThrowingBiConsumerLd2 implements ObjectEncoder {
    public static final ThrowingBiConsumerLd2 INSTANCE = new ThrowingBiConsumerLd2();

    static {
        Class<Protobuf> innerType = Protobuf.class;
        Class<Protobuf> middleType = Protobuf.class;
        Class<Protobuf> outerType = Protobuf.class;
        // The nesting order is inner wrap tagged 2, then middle wrap tagged 3, then outer wrap.
        // Registration runs once, at class initialisation.
        Chains.register(Chains.wrap(outerType, Chains.tag(Chains.wrap(middleType, Chains.tag(Chains.wrap(innerType, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object other) {
        // Every call throws, whatever the arguments.
        throw Chains.unsupported(obj);
    }
}
