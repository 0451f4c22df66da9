package unnamed;

public final class ThrowingBiConsumerAlt implements ObjectEncoder {

    public static final ThrowingBiConsumerAlt INSTANCE;

    @Override
    public final void accept(Object value, Object context) {
        // Always throws, whatever the arguments.
        throw Chains.fail(value);
    }

    static {
        // As well as the instance, this registers a chain from Step(1), bound to Protobuf,
        // wrapped with 2 and bound again.
        INSTANCE = new ThrowingBiConsumerAlt();

        Class<Protobuf> type = Protobuf.class;

        Step transformOperation = new Step(1);
        transformOperation = Chains.bind(type, transformOperation);
        transformOperation = Chains.wrap(transformOperation, 2);
        transformOperation = Chains.bind(type, transformOperation);

        Chains.register(transformOperation);
    }

}
