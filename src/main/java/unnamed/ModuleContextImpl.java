package unnamed;

/** kotlin-reflect ModuleDescriptorImpl. */
public abstract class ModuleContextImpl implements ModuleDescriptor {
}
