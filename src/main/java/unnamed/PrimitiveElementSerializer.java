/*
 * Exposes JsonPrimitiveSerializer's descriptor as a static constant, fetched once when this class
 * initialises.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonPrimitiveSerializer;

/** kotlinx.serialization JsonPrimitiveSerializer's descriptor. */
public final class PrimitiveElementSerializer {
    public static final SerialDescriptor descriptor = JsonPrimitiveSerializer.INSTANCE.getDescriptor();

    /**
     * Private, so no instance exists.
     */
    private PrimitiveElementSerializer() {
    }
}
