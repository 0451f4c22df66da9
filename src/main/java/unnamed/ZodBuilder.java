package unnamed;

import kotlin.Lazy;
import kotlinx.serialization.internal.GeneratedSerializer;

/** kotlinx.serialization PluginGeneratedSerialDescriptor: element names, element descriptors and the lazies over its serializer. */
public abstract class ZodBuilder {
    public String[] names;
    public Lazy lazyParamDescriptors;
    public GeneratedSerializer generatedSerializer;

    public abstract ElementDescriptor getElementDescriptor(int index);
}
