/*
 * Adapts int[] arrays to a shared array codec base. sizeOf and writeAll serve encoding, writing
 * each element through the composite encoder with the int element serializer. toBuilder,
 * writeElement and createEmpty serve decoding into an IntArrayBuilder. The single INSTANCE is
 * built once with IntSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.IntSerializer;

public final class IntArrayCodec extends ArrayCodecBase {

    public static final IntArrayCodec INSTANCE;

    static {
        IntArrayCodec arrayCodec = new IntArrayCodec(IntSerializer.INSTANCE);
        INSTANCE = arrayCodec;
    }

    @Override
    public final int sizeOf(Object array) {
        int[] arrayCasted = (int[]) array;
        // getClass() throws NullPointerException on a null array before its length is read.
        arrayCasted.getClass();

        return arrayCasted.length;
    }

    @Override
    public final void writeElement(CompositeDecoder decoder, int index, Object builder) {
        IntArrayBuilder arrayBuilder = (IntArrayBuilder) builder;
        arrayBuilder.getClass();

        int decodedInt = decoder.decodeIntElement(this.elementSerializer, index);
        ArrayBuilderChecks.check(arrayBuilder);

        // The value is stored at the current position and the position is then advanced, so
        // position always equals the number of elements held.
        arrayBuilder.buffer[arrayBuilder.position++] = decodedInt;
    }

    @Override
    public final Object toBuilder(Object array) {
        int[] arrayCasted = (int[]) array;
        arrayCasted.getClass();

        final int[] arrayLocal = arrayCasted;

        IntArrayBuilder builder = new IntArrayBuilder();

        builder.buffer = arrayLocal;
        // Position starts at the array's length, so elements decoded later are appended after the
        // existing ones, not written over them.
        builder.position = arrayLocal.length;

        builder.ensureCapacity(10);

        return builder;
    }

    @Override
    public final Object createEmpty() {
        int[] i = new int[0];

        return i;
    }

    @Override
    public final void writeAll(EncoderOutput encoder, Object array, int size) {
        int[] arrayCasted = (int[]) array;
        encoder.getClass();
        arrayCasted.getClass();

        int[] encoderWacker = arrayCasted;

        // Only the first size elements are written, and size must not exceed the array length or
        // the index throws.
        for(int i = 0; i < size; i++) {
            int elem = encoderWacker[i];
            CompositeEncoderImpl compositeEncoderImpl = (CompositeEncoderImpl) encoder;
            compositeEncoderImpl.encodeIntElement(i, elem, this.elementSerializer);
        }
    }

    public IntArrayCodec(KSerializer intSerializer){
        super(intSerializer);}

}
