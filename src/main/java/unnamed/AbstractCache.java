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

    /** Unlinks the entry of key and returns its value, or null when there is none. */
    public Object remove(Object key) {
        CacheEntry entry = get(key);
        if (entry == null) {
            return null;
        }
        size--;
        if (entry.previous != null) entry.previous.next = entry.next; else head = entry.next;
        if (entry.next != null) entry.next.previous = entry.previous; else tail = entry.previous;
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }
}
