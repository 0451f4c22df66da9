package unnamed;

import java.util.ArrayList;

public final class DeclarationCollector extends Collector {
    public final ArrayList scopes;
    public final ScopeOwner owner;

    public DeclarationCollector(ArrayList arrayList, ScopeOwner scopeOwner) {
        this.scopes = arrayList;
        this.owner = scopeOwner;
    }

    @Override
    public final void onConflict(Declaration declaration, Declaration declaration2) {
        declaration2.getClass();
        // Any conflict is fatal. The message names the owner and both declarations.
        throw new IllegalStateException(("Conflict in scope of " + this.owner.name + ": " + declaration + " vs " + declaration2).toString());
    }

    @Override
    public final void onUniqueDeclaration(Declaration declaration) {
        declaration.getClass();
        // Verification runs before the add, so scopes only receives declarations that got past it.
        DeclarationUtils.verify(declaration, null);
        this.scopes.add(declaration);
    }
}
