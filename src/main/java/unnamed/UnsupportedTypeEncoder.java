/*
 * Encoder whose accept never completes normally because it throws from Chains.unsupported. Class
 * initialization registers one Protobuf property map with NullableFactory 1.
 */
package unnamed;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }

    static {
        Chains.register(Chains.mapOf(Protobuf.class, new NullableFactory(1)));
    }
}
