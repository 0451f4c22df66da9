/*
 * Encoder whose accept never completes normally because it throws what Chains.unsupported builds
 * for the value. Loading the class registers a nested Protobuf property chain.
 */
package unnamed;

public final class UnsupportedEncoder implements ObjectEncoder {
    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }

    static {
        // Registration happens once, when the class is initialized, not on each accept call.
        Chains.register(Chains.mapOf(Protobuf.class, Chains.wrap(Chains.mapOf(Protobuf.class, Chains.wrap(Chains.mapOf(Protobuf.class, new NullableFactory(3)), 4)), 5)));
    }
}
