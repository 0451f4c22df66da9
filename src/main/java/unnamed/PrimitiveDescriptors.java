/*
 * Cannot be instantiated; create throws UnsupportedOperationException for every argument, null
 * included.
 */
package unnamed;

/** kotlinx.serialization InlinePrimitiveDescriptor(name, the primitive's serializer). */
public final class PrimitiveDescriptors {
    private PrimitiveDescriptors() {
    }

    public static PrimitiveDescriptor create(Object primitiveCompanion, String serialName) {
        throw new UnsupportedOperationException();
    }
}
