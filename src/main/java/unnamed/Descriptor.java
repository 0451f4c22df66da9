package unnamed;

/** kotlin-reflect declaration descriptor. */
public interface Descriptor {
}
