/*
 * Visitor for package views; data is passed through and a result returned.
 */
package unnamed;

/** kotlin-reflect DeclarationDescriptorVisitor. */
public interface DeclarationVisitor {
    Object visitPackageView(PackageViewDescriptor descriptor, Object data);
}
