/*
 * An ObjectEncoder whose accept throws whatever Chains.asThrowable returns for its first argument
 * and ignores the second. Loading the class installs four nested Protobuf registrations.
 */
package unnamed;

public final class ThrowingHandlerTwo implements ObjectEncoder {
    public static final ThrowingHandlerTwo INSTANCE = new ThrowingHandlerTwo();

    @Override
    public final void accept(Object value, Object other) { throw Chains.asThrowable(value); }

    private static void registerHandlers() {
        // Built inside out: the innermost registerLinked takes the ProtobufTag, and each
        // Chains.wrap result, with 2, 3 and 4 in turn, feeds the next registerLinked outward.
        Chains.install(
                Chains.registerLinked(
                        Protobuf.class,
                        Chains.wrap(
                        Chains.registerLinked(
                                Protobuf.class,
                                Chains.wrap(
                                        Chains.registerLinked(Protobuf.class, Chains.wrap(Chains.registerLinked(Protobuf.class, new ProtobufTag(1)), 2)),
                                        3)),
                        4)));
    }

    static { registerHandlers(); }
}
