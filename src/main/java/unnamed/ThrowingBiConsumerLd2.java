/*
 * An encoder whose accept always throws Chains.unsupported for the value; loading the class
 * registers one Protobuf entry nested three levels deep with tags 1, 2 and 3.
 */
package unnamed;

public final class ThrowingBiConsumerLd2 implements ObjectEncoder {
    public static final ThrowingBiConsumerLd2 INSTANCE = new ThrowingBiConsumerLd2();

    static {
        Chains.register(Chains.wrap(Protobuf.class, Chains.tag(Chains.wrap(Protobuf.class, Chains.tag(Chains.wrap(Protobuf.class, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }
}
