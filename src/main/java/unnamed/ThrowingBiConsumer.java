/*
 * An encoder whose accept always throws Chains.unsupported for the value; loading the class
 * registers a Protobuf tag entry.
 */
package unnamed;

public final class ThrowingBiConsumer implements ObjectEncoder {
    public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    static {
        Chains.register(Chains.entry(Protobuf.class, new ProtobufTag(1)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }
}
