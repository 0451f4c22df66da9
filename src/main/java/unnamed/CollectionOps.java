package unnamed;

/** The default contains of a TaskCollection. */
public final class CollectionOps {
    private CollectionOps() {
    }

    /** kotlin-reflect Annotations.hasAnnotation: an annotation with the name is present. */
    public static boolean contains(TaskCollection annotations, Key fqName) {
        return annotations.find(fqName) != null;
    }
}
