package unnamed;

/** kotlin-reflect FilteredAnnotations. */
public abstract class AnnotationSet implements TaskCollection {
}
