package unnamed;

import java.util.Set;

/**
 * Shared instance whose three sets are all the same empty set.
 */
public final class EmptySetProvider extends SetProvider {

    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override
    public final Set getPrimarySet() {
        return EmptySetSingleton.INSTANCE;
    }

    @Override
    public final Set getSecondarySet() {
        return EmptySetSingleton.INSTANCE;
    }

    @Override
    public final Set getTertiarySet() {
        return EmptySetSingleton.INSTANCE;
    }
}
