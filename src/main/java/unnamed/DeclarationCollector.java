/*
 * Collector callbacks that fill a caller-owned scope list. A unique declaration is verified and
 * then appended, while two conflicting declarations stop with an error.
 */
package unnamed;

import java.util.ArrayList;

public final class DeclarationCollector extends Collector {
    public final ArrayList scopes;
    public final ScopeOwner owner;

    public DeclarationCollector(ArrayList scopes, ScopeOwner owner) {
        this.scopes = scopes;
        this.owner = owner;
    }

    @Override
    public final void onConflict(Declaration first, Declaration second) {
        second.getClass();
        // The message names the owner and prints both declarations through their toString, and
        // neither one is added to scopes.
        throw new IllegalStateException(("Conflict in scope of " + this.owner.name + ": " + first + " vs " + second).toString());
    }

    @Override
    public final void onUniqueDeclaration(Declaration declaration) {
        declaration.getClass();
        DeclarationUtils.verify(declaration, null);
        this.scopes.add(declaration);
    }
}
