/*
 * Stores cache entries in a public HashMap, and remove drops the key there after the superclass
 * removal, returning the superclass's value.
 */
package unnamed;

import java.util.HashMap;

public final class HashMapCache extends AbstractCache {
    public final HashMap cache = new HashMap();

    @Override
    public CacheEntry get(Object key) {
        return (CacheEntry) this.cache.get(key);
    }

    @Override
    public Object remove(Object key) {
        Object value = super.remove(key);
        this.cache.remove(key);
        return value;
    }
}
