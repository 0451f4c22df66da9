/*
 * Keeps a non-null collection of items, rejecting null with NullPointerException, beside a list
 * that starts holding only ErrorTypes.ERROR_CYCLIC_SUPERTYPES.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;

public final class CollectionHolder {
    public List cachedList;
    public final Collection items;

    public CollectionHolder(Collection items) {
        this.items = Objects.requireNonNull(items);
        this.cachedList = CollectionsKt.listOf(ErrorTypes.ERROR_CYCLIC_SUPERTYPES);
    }
}
