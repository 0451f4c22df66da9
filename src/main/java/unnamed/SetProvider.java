package unnamed;

import java.util.Set;

/** kotlin-reflect MemberScopeImpl: the name sets of a member scope. */
public abstract class SetProvider {
    public abstract Set getPrimarySet();

    public abstract Set getSecondarySet();

    public abstract Set getTertiarySet();
}
