/*
 * A static-only helper pairing an attribute set with an annotation collection; its private
 * constructor blocks instances.
 */
package unnamed;

/** kotlin-reflect TypeAttributes.replaceAnnotations. */
public final class AttributeAnnotations {
    private AttributeAnnotations() {
    }

    public static AttributeSet withAnnotations(AttributeSet attributes, TaskCollection annotations) {
        throw new UnsupportedOperationException();
    }
}
