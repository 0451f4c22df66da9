package unnamed;

public final class ThrowingBiConsumer2 implements ObjectEncoder {
    public static final ThrowingBiConsumer2 INSTANCE = new ThrowingBiConsumer2();

    static {
        Chains.register(Chains.chain(NullableType.class, Chains.wrap(Chains.chain(NullableType.class, new NullableFactory(1)), 2)));
    }

    /**
     * Never returns normally. Every call throws the error built from value, and context is ignored.
     */
    @Override
    public final void accept(Object value, Object context) {
        throw Chains.error(value);
    }
}
