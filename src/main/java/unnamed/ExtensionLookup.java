package unnamed;

/** protobuf-lite ExtensionRegistryLite (kotlin-reflect's shaded copy). */
public final class ExtensionLookup {
}
