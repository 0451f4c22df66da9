package unnamed;

/** kotlinx.serialization SerialDescriptorImpl: element names and element descriptors. */
public abstract class ProtoDescriptor {
    public String[] names;
    public ElementDescriptor[] types;
}
