/*
 * Non-instantiable holder of fqNameOf, which always throws UnsupportedOperationException.
 */
package unnamed;

/** kotlin-reflect DescriptorUtils.getFqName. */
public final class DescriptorNames {
    private DescriptorNames() {
    }

    public static QualifiedName fqNameOf(ClassModel descriptor) {
        throw new UnsupportedOperationException();
    }
}
