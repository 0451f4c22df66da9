package unnamed;

public final class ChainInitializer implements ObjectEncoder {

    public static final ChainInitializer INSTANCE = new ChainInitializer();

    @Override
    public final void accept(Object key, Object value) {
        // Never returns normally; the value is ignored, and only the key reaches Chains.fail.
        throw Chains.fail(key);
    }

    // Builds a five-level nested chain of links once, when the class loads.
    static {
        // Runs inside out: factory 1 is built first, then wraps 2 through 5.
        Chains.use(Chains.link(Protobuf.class, Chains.wrap(Chains.link(Protobuf.class, Chains.wrap(Chains.link(Protobuf.class, Chains.wrap(Chains.link(Protobuf.class, Chains.wrap(Chains.link(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }
}
