package unnamed;

/** kotlin-reflect CallableDescriptor. */
public interface CallableNode extends DeclarationNode {
}
