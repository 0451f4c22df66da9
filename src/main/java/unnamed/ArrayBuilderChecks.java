/*
 * A static-only holder for a check on an IntArrayBuilder; its private constructor blocks
 * instances.
 */
package unnamed;

/** kotlinx.serialization PrimitiveArrayBuilder.ensureCapacity before an append. */
public final class ArrayBuilderChecks {
    private ArrayBuilderChecks() {
    }

    public static void check(IntArrayBuilder builder) {
        throw new UnsupportedOperationException();
    }
}
