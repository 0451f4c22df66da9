package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

/** kotlinx.serialization encoder of a structure's elements. */
public abstract class CompositeEncoderImpl implements EncoderOutput {
    public abstract void encodeIntElement(int index, int value, SerialDescriptor descriptor);
}
