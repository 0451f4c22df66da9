/*
 * An ObjectEncoder whose accept throws whatever Chains.asThrowable returns for its first argument
 * and ignores the second. Loading the class installs a Protobuf registration carrying a
 * ProtobufTag.
 */
package unnamed;

public final class ThrowingHandler implements ObjectEncoder {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    @Override
    public final void accept(Object value, Object other) { throw Chains.asThrowable(value); }

    private static void userPropagatingHandlers() {
        Chains.install(
                Chains.register(
                        Protobuf.class, new ProtobufTag(1)));
    }

    static { userPropagatingHandlers(); }
}
