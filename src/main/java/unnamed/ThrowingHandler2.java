/*
 * A singleton pair handler whose handle ignores its second argument and always throws the error
 * that ErrorUtil.toError builds from the first.
 */
package unnamed;

public final class ThrowingHandler2 implements PairHandler {
    public static final ThrowingHandler2 INSTANCE;

    static {
        INSTANCE = new ThrowingHandler2();
        // Runs once during class initialization, after INSTANCE is assigned.
        ErrorUtil.fail(ErrorUtil.typed(Protobuf.class, ErrorUtil.nested(ErrorUtil.typed(Protobuf.class,
                ErrorUtil.nested(ErrorUtil.typed(Protobuf.class, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object first, Object second) {
        throw ErrorUtil.toError(first);
    }
}
