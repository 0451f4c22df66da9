/*
 * Serializes an unsigned long as an inline long under a descriptor named kotlin.ULong: serialize
 * writes the raw 64 bits held in the value, and deserialize reads them back into a new ULong, so
 * the bits survive a round trip.
 */
package unnamed;

import kotlin.jvm.internal.LongCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ULongSerializer implements KSerializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR = PrimitiveDescriptors.create(LongCompanionObject.INSTANCE, "kotlin.ULong");

    @Override
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        long v = ((ULong) value).data;
        encoder.encodeInline(DESCRIPTOR).encodeLong(v);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        long v = decoder.decodeInline(DESCRIPTOR).decodeLong();
        return new ULong(v);
    }
}
