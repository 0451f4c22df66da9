package unnamed;

/** kotlin-reflect ClassifierDescriptor. */
public interface ClassifierRef {
}
