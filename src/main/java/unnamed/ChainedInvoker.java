/*
 * Encoder singleton whose loading registers one Property binding: a ProtobufTag of 1, nested
 * through Chains.withPriority with 2 and then 3, with each level bound to Property. Its accept
 * method never encodes and always throws the exception that Chains.unsupported builds for the key.
 */
package unnamed;

public final class ChainedInvoker implements ObjectEncoder {
    public static final ChainedInvoker INSTANCE = new ChainedInvoker();

    static {
        Chains.register(
            Chains.bind(
                Property.class,
                Chains.withPriority(
                    Chains.bind(
                        Property.class,
                        Chains.withPriority(
                            Chains.bind(
                                Property.class,
                                new ProtobufTag(1)
                            ),
                            2
                        )
                    ),
                    3
                )
            )
        );
    }

    @Override
    public final void accept(Object key, Object value) {
        throw Chains.unsupported(key);
    }
}
