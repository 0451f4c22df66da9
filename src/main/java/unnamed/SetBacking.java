package unnamed;

import java.util.ArrayList;

/** kotlin.collections.builders.MapBuilder as SetBuilder's backing: insertion-ordered distinct keys. */
public final class SetBacking {
    public final ArrayList keys = new ArrayList<>();
    public int size;

    public boolean add(Object key) {
        if (keys.contains(key)) {
            return false;
        }
        keys.add(key);
        size = keys.size();
        return true;
    }

    /** Drops spare capacity once building is done. */
    public void compact() {
        keys.trimToSize();
    }
}
