package unnamed;

/**
 * Handler that rejects every call: handle always throws the exception built from the event. It
 * fits only where no event is expected.
 */
public final class ThrowingConsumer implements BiHandler {
    public static final ThrowingConsumer instance = new ThrowingConsumer();

    static {
        Class<DescriptorType> innerType = DescriptorType.class;
        Class<DescriptorType> middleType = DescriptorType.class;
        Class<DescriptorType> outerType = DescriptorType.class;
        CommonUtil.register(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(outerType, CommonUtil.atPosition(CommonUtil.describe(middleType, CommonUtil.atPosition(CommonUtil.describe(innerType, new DescriptorSeed(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object event, Object value) {
        throw CommonUtil.unsupported(event);
    }
}
