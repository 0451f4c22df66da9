/*
 * Abstract base for primitive-array codecs: subclasses give an array's size, turn it into a
 * builder, create an empty value, take single elements from a decoder (writeElement) and send
 * whole arrays to an encoder (writeAll).
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;

/** kotlinx.serialization PrimitiveArraySerializer: a primitive array through a growing builder. */
public abstract class ArrayCodecBase {
    public SerialDescriptor elementSerializer;

    public ArrayCodecBase(KSerializer primitiveSerializer) {
    }

    public abstract int sizeOf(Object array);

    public abstract void writeElement(CompositeDecoder decoder, int index, Object builder);

    public abstract Object toBuilder(Object array);

    public abstract Object createEmpty();

    public abstract void writeAll(EncoderOutput encoder, Object array, int size);
}
