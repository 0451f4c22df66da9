package unnamed;

public final class ThrowingBiConsumer4 implements ObjectEncoder {

    public static final ThrowingBiConsumer4 INSTANCE;

    @Override
    public final void accept(Object value, Object context){
        // accept never returns normally; it always throws what Chains.fail builds from the first
        // argument.
        throw Chains.fail(value);
    }

    static {
        // The static block also builds a chain from Step(1), wrapped with 2 then 3, bound to
        // Protobuf after each step, and registers it.
        INSTANCE = new ThrowingBiConsumer4();
        Class<Protobuf> type = Protobuf.class;

        Step transformOperation = new Step(1);

        transformOperation = Chains.bind(type, transformOperation);

        transformOperation = Chains.wrap(transformOperation, 2);

        transformOperation = Chains.bind(type, transformOperation);

        transformOperation = Chains.wrap(transformOperation, 3);

        transformOperation = Chains.bind(type, transformOperation);

        Chains.register(transformOperation);
    }

}
