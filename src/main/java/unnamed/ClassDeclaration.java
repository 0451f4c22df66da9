package unnamed;

/** kotlin-reflect ClassDescriptor with its type constructor. */
public interface ClassDeclaration extends DeclarationNode {
    TypeConstructorImpl getTypeSource();
}
