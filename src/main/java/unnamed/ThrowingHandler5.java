/*
 * A single shared ObjectEncoder whose accept always throws the result of Chains.fail(first);
 * loading the class runs Chains.verify over Protobuf-tagged wrappers.
 */
package unnamed;

public final class ThrowingHandler5 implements ObjectEncoder {
    public static final ThrowingHandler5 INSTANCE = new ThrowingHandler5();

    @Override
    public final void accept(final Object first, final Object second) {
        throw Chains.fail(first);
    }

    static {
        Chains.verify(Chains.wrap(Protobuf.class, Chains.limit(Chains.wrap(Protobuf.class, new ProtobufTag(1)), 2)));
    }
}
