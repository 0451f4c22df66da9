/*
 * Singleton SetProvider whose primary, secondary and tertiary sets are all the same Kotlin empty
 * set, so each has no elements and cannot be modified.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.EmptySet;

public final class EmptySetProvider extends SetProvider {

    public static final EmptySetProvider INSTANCE = new EmptySetProvider();

    @Override
    public final Set getPrimarySet() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getSecondarySet() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final Set getTertiarySet() {
        return EmptySet.INSTANCE;
    }
}
