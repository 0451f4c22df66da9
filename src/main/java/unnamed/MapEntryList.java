/*
 * Entry-set view of an ImmutableMap. Membership is checked against the map itself, while iteration
 * and array copying go through asList.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryList extends ImmutableSetBase {
    public final transient ImmutableMap map;
    public final transient Object[] entries;
    public final transient int size;

    public MapEntryList(ImmutableMap immutableMap, Object[] objArr) {
        this.map = immutableMap;
        this.entries = objArr;
        // size always reports 1, whatever the entries array holds.
        this.size = 1;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return asList().copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only if its value is non-null and equals the map's value for its
            // key. For example, key k with value v is found when map.get(k) equals v, and an entry
            // with a null value never matches.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
