/*
 * Stateless BiHandler whose handle always throws what CommonUtil.unsupported builds for its first
 * argument; loading the class registers descriptors nested at positions 1 to 3.
 */
package unnamed;

public final class ThrowingConsumer2 implements BiHandler {
    public static final ThrowingConsumer2 instance = new ThrowingConsumer2();

    static {
        CommonUtil.register(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(DescriptorType.class, CommonUtil.atPosition(CommonUtil.describe(DescriptorType.class, new DescriptorSeed(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object param, Object param2) {
        throw CommonUtil.unsupported(param);
    }
}
