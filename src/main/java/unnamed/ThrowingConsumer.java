/*
 * Stateless handler and encoder that rejects every call: handle throws the exception
 * CommonUtil.unsupported builds for the event. Loading the class also runs two static blocks that
 * nest descriptors tagged 1 to 4, innermost first, and pass them to CommonUtil.register and
 * Chains.complete.
 */
package unnamed;

public final class ThrowingConsumer implements BiHandler, ObjectEncoder {
    public static final ThrowingConsumer instance = new ThrowingConsumer();
    /**
     * instance and INSTANCE are two distinct objects that behave identically, so they are unequal
     * when compared by reference.
     */
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        CommonUtil.register(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(DescriptorType.class, new DescriptorSeed(1)), 2)), 3)), 4)));
    }

    static {
        Class<Protobuf> type = Protobuf.class;
        Chains.complete(Chains.bind(type, Chains.wrap(Chains.bind(type, Chains.wrap(Chains.bind(type, Chains.wrap(Chains.bind(type, new ProtobufTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object event, Object value) {
        throw CommonUtil.unsupported(event);
    }

    @Override
    public final void accept(Object value, Object context) {
        // Never returns normally; it always throws the exception Chains.fail builds for the value.
        throw Chains.fail(value);
    }
}
