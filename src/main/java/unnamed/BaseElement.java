package unnamed;

/** kotlin-reflect DeclarationDescriptor as a package fragment extends it. */
public interface BaseElement {
}
