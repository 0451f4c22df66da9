/*
 * Keeps one shared reference to the kotlinx.serialization empty serializer array, so callers can
 * reuse it instead of allocating new arrays.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/** kotlinx.serialization EMPTY_SERIALIZER_ARRAY. */
public final class EmptySerializers {
    public static final KSerializer[] empty = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;

    private EmptySerializers() {
    }
}
