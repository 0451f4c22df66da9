/*
 * Holds the JSON array serializer's descriptor as a static constant, fetched once when the class
 * loads.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonArraySerializer;

/** kotlinx.serialization JsonArraySerializer's descriptor. */
public final class ArrayElementSerializer {
    public static final SerialDescriptor descriptor = JsonArraySerializer.INSTANCE.getDescriptor();

    /**
     * Private, so the class serves only its static field.
     */
    private ArrayElementSerializer() {
    }
}
