/*
 * Exposes kotlinx.serialization's JSON null serializer and its descriptor as static fields, both
 * read once when the class is initialized.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.JsonNullSerializer;

/** kotlinx.serialization JsonNullSerializer and its descriptor. */
public final class NullElementSerializer {
    public static final JsonNullSerializer INSTANCE = JsonNullSerializer.INSTANCE;
    public static final SerialDescriptor descriptor = JsonNullSerializer.INSTANCE.getDescriptor();

    /**
     * Not instantiable.
     */
    private NullElementSerializer() {
    }
}
