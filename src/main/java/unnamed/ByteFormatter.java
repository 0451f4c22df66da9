package unnamed;

import kotlin.jvm.functions.Function1;

/** Byte-formatting lambdas merged into one class; kind chooses the lambda. */
public final class ByteFormatter implements Function1 {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 21:
                // "%02x".format(byte): two lowercase hex digits of the byte's low eight bits.
                return String.format("%02x", (Byte) value);
            default:
                Errors.unreachable();
                return null;
        }
    }
}
