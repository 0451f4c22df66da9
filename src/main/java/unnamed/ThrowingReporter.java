/*
 * An encoder whose accept always throws the error built by Chains.unsupportedError for the value.
 * Its static block builds a Protobuf tag chain numbered 1 through 4.
 */
package unnamed;

public final class ThrowingReporter implements ObjectEncoder {
    public static final ThrowingReporter INSTANCE = new ThrowingReporter();

    @Override
    public final void accept(Object value, Object context) {
        throw Chains.unsupportedError(value);
    }

    static {
        Class<Protobuf> type = Protobuf.class;
        Chains.build(Chains.withType(type, Chains.withTag(Chains.withType(type, Chains.withTag(Chains.withType(type, Chains.withTag(Chains.withType(type, new ProtobufTag(1)), 2)), 3)), 4)));
    }
}
