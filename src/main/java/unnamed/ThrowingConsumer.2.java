package unnamed;

public final class ThrowingConsumer implements ErrorSink {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        Class<ProbeTarget> type = ProbeTarget.class;
        Chains.complete(Chains.bind(type, Chains.wrap(Chains.bind(type, Chains.wrap(Chains.bind(type, Chains.wrap(Chains.bind(type, new ProbeHandler(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object key, Object message) {
        // Never returns normally; it always throws the exception Chains.fail builds for the key.
        throw Chains.fail(key);
    }
}
