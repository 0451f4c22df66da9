package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class CollectionHolder {
    public List cachedList;
    public final Collection items;

    public CollectionHolder(Collection items) {
        // A null collection throws NullPointerException at construction.
        this.items = Objects.requireNonNull(items);
        this.cachedList = ListBuilders.of(ErrorTypes.ERROR_CYCLIC_SUPERTYPES);
    }
}
