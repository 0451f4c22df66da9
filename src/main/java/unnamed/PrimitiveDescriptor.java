package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

/** kotlinx.serialization descriptor of an inline primitive (InlinePrimitiveDescriptor). */
public interface PrimitiveDescriptor extends SerialDescriptor {
}
