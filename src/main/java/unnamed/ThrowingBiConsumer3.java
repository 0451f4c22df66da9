/*
 * Serves as a single shared ObjectEncoder whose accept always throws the exception that
 * Chains.unsupported builds for its first argument. When the class is initialized, its static
 * block registers a three-level nested Nullable binding through Chains.
 */
package unnamed;

public final class ThrowingBiConsumer3 implements ObjectEncoder {
    public static final ThrowingBiConsumer3 instance = new ThrowingBiConsumer3();

    static {
        Chains.register(Chains.bind(Nullable.class, Chains.wrap(Chains.bind(Nullable.class, Chains.wrap(Chains.bind(Nullable.class, new NullableFactory(1)), 2)), 3)));
    }

    @Override // unnamed.ObjectEncoder
    public final void accept(Object first, Object second) {
        throw Chains.unsupported(first);
    }
}
