/*
 * Caches the JSON object serializer's descriptor in a static field when the class is initialized;
 * the class cannot be instantiated.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonObjectSerializer;

/** kotlinx.serialization JsonObjectSerializer's descriptor. */
public final class ObjectElementSerializer {
    public static final SerialDescriptor descriptor = JsonObjectSerializer.INSTANCE.getDescriptor();

    private ObjectElementSerializer() {
    }
}
