package unnamed;

/** kotlin-reflect declaration descriptor with a type. */
public interface DeclarationInfo extends DeclarationNode {
    XType getType();
}
