package unnamed;

/** kotlin-reflect DescriptorKindFilter. */
public final class Target {
}
