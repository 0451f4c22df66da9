/*
 * Encoder singleton that registers a lazy Nullable binding built from a NullableFactory when it
 * loads. Its accept method always throws for the given value.
 */
package unnamed;

public final class UnsupportedInvoker implements ObjectEncoder {
    public static final UnsupportedInvoker INSTANCE = new UnsupportedInvoker();

    static {
        Chains.register(Chains.bindLazy(Nullable.class, new NullableFactory(1)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupported(value);
    }
}
