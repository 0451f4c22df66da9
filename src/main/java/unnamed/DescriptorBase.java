/*
 * Abstract named declaration base: the constructor ignores its arguments, getModule throws
 * UnsupportedOperationException, and subclasses must supply visitor dispatch and a source element.
 */
package unnamed;

/** kotlin-reflect DeclarationDescriptorNonRootImpl: a named declaration in a module. */
public abstract class DescriptorBase implements DeclarationNode {
    public DescriptorBase(ModuleDescriptor module, TaskCollection annotations, Name name, SourceElement source) {
    }

    public DeclarationNode getModule() {
        throw new UnsupportedOperationException();
    }

    public abstract Object accept(DeclarationVisitor visitor, Object data);

    public abstract SourceElement getSourceElement();
}
