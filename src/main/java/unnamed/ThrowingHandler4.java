/*
 * An encoder whose accept always throws the exception built by Chains.unsupported; loading this
 * class registers a NullableFactory entry for RegisteredType.
 */
package unnamed;

public final class ThrowingHandler4 implements ObjectEncoder {
    public static final ThrowingHandler4 INSTANCE = new ThrowingHandler4();

    static {
        Chains.register(Chains.entry(RegisteredType.class, new NullableFactory(1)));
    }

    @Override // unnamed.ObjectEncoder
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }
}
