package unnamed;

/** kotlin-reflect DeclarationDescriptor: a declaration and the one that contains it. */
public interface DeclarationNode {
    DeclarationNode getContainer();
}
