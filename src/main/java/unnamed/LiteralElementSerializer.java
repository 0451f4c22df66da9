package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

/** kotlinx.serialization JsonLiteralSerializer's descriptor (that class is internal, so it is not set here). */
public final class LiteralElementSerializer {
    public static SerialDescriptor descriptor;

    private LiteralElementSerializer() {
    }
}
