package unnamed;

/** kotlin-reflect declaration that contains type parameters. */
public interface TypeContainer extends DeclarationNode {
}
