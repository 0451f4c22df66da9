package unnamed;

import java.util.List;

/** kotlinx.serialization SerialDescriptorImpl built from a DescriptorBuilder. */
public final class SerialDescriptorImpl {
    public SerialDescriptorImpl(String serialName, StructureKind kind, int elementsCount, List typeParameters, DescriptorBuilder builder) {
    }
}
