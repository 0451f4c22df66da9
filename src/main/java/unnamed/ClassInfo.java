package unnamed;

/** kotlin-reflect ClassDescriptor with its default type. */
public interface ClassInfo extends ClassDescriptorRef {
    PlainType defaultType();
}
