package unnamed;

/** arch SafeIterableMap: a linked list of entries by key. Library piece: declaration only. */
public class AbstractCache {
    public CacheEntry head;
    public CacheEntry tail;
    public int size;

    public CacheEntry get(Object key) {
        for (CacheEntry entry = head; entry != null; entry = entry.next) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }
}
