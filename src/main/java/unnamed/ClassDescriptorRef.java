package unnamed;

/** kotlin-reflect ClassDescriptor. */
public interface ClassDescriptorRef extends ClassifierRef {
}
