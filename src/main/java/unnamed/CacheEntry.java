/*
 * A key-value node for a doubly linked list. The key and value are fixed at construction.
 */
package unnamed;

/** arch SafeIterableMap.Entry. Library piece: declaration only. */
public class CacheEntry {
    public final Object key;
    public final Object value;
    /**
     * next and previous stay mutable so entries can be relinked.
     */
    public CacheEntry next;
    public CacheEntry previous;

    public CacheEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
