/*
 * Base descriptor for a package as seen from one module. The constructor registers the module as
 * its container and names it from the key, and visitors reach it through visitPackageView.
 */
package unnamed;

public abstract class PackageViewDescriptor extends DescriptorBase implements HandleProvider {
    public final Key fqName;
    public final String description;

    public PackageViewDescriptor(ModuleDescriptor moduleDescriptor, Key key) {
        // A root fqName gets FqNameUnsafe.ROOT as its name, and any other gets its short name, so
        // a key for a.b.c is named c.
        super(moduleDescriptor, Defaults.EMPTY, key.fqName.isRoot() ? FqNameUnsafe.ROOT : key.fqName.getShortName(), SourceElement.NO_SOURCE);
        moduleDescriptor.getClass();
        key.getClass();
        this.fqName = key;
        // Built once here, so toString returns the same text on every call without rebuilding it.
        this.description = "package " + key + " of " + moduleDescriptor;
    }

    @Override
    public final Object accept(DeclarationVisitor declarationVisitor, Object obj) {
        return declarationVisitor.visitPackageView(this, obj);
    }

    @Override
    public SourceElement getSourceElement() {
        return SourceElement.NO_SOURCE;
    }

    @Override
    public String toString() {
        return this.description;
    }

    @Override
    public final ModuleDescriptor getModule() {
        // The container from the superclass must be a non-null ModuleDescriptor, otherwise
        // getClass or the cast throws.
        DeclarationNode declarationDescriptor = super.getModule();
        declarationDescriptor.getClass();
        return (ModuleDescriptor) declarationDescriptor;
    }
}
