package unnamed;

/** kotlin-reflect CallableMemberDescriptor. */
public interface Declaration {
}
