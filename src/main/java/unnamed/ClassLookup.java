/*
 * Static helper that gives the BuiltIns applying to a class descriptor.
 */
package unnamed;

/** kotlin-reflect DescriptorUtilsKt.getBuiltIns. */
public final class ClassLookup {
    private ClassLookup() {
    }

    public static BuiltIns builtInsFor(ClassModel descriptor) {
        throw new UnsupportedOperationException();
    }
}
