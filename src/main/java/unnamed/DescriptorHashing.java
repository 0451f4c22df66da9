package unnamed;

/** kotlinx.serialization hashCodeImpl of a plugin-generated descriptor. */
public final class DescriptorHashing {
    private DescriptorHashing() {
    }

    public static int hashOf(ZodBuilder descriptor, ElementDescriptor[] typeParams) {
        throw new UnsupportedOperationException();
    }
}
