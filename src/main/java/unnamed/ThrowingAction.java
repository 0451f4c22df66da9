/*
 * Encoder whose accept never completes normally and throws the failure that Chains builds from the
 * given value.
 */
package unnamed;

public final class ThrowingAction implements ObjectEncoder {
    public static final ThrowingAction INSTANCE = new ThrowingAction();

    static {
        // Static initializers run in textual order, so INSTANCE already exists when this nested
        // ChainLink chain is installed at class initialization.
        Chains.install(Chains.link(ChainLink.class,
                Chains.nest(Chains.link(ChainLink.class,
                Chains.nest(Chains.link(ChainLink.class, Chains.nest(Chains.link(ChainLink.class, Chains.nest(Chains.link(ChainLink.class, Chains.nest(Chains.link(ChainLink.class, new ChainSeed(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object value, Object context) {
        // Never returns normally; it always throws the failure built from value.
        throw Chains.failure(value);
    }
}
