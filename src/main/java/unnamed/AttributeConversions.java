/*
 * A static-only helper taking an annotation collection to an attribute set; its private
 * constructor blocks instances.
 */
package unnamed;

/** kotlin-reflect TypeAttributesKt.toDefaultAttributes. */
public final class AttributeConversions {
    private AttributeConversions() {
    }

    public static AttributeSet fromAnnotations(TaskCollection annotations) {
        throw new UnsupportedOperationException();
    }
}
