package unnamed;

/** kotlin-reflect ClassDescriptor as the owner of a member scope. */
public abstract class ScopeOwner {
    public Name name;
}
