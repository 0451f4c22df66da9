package unnamed;

/** kotlin-reflect AnnotationDescriptor. */
public interface Entry {
}
