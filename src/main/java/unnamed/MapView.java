/*
 * Presents a NodeMap as a live set, of its entries in mode 0 or of its keys otherwise, forwarding
 * every operation to the map. clear and size act the same in both modes, while contains, remove
 * and iterator branch on mode. Entry lookups find a node by key with findNode and then also
 * require an equal value, so an entry whose key matches but whose value differs counts as absent.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class MapView extends AbstractSet {

    public MapView(NodeMap nodes, int mode) {
        super();
        this.mode = mode;
        this.map = nodes;
    }

    // Mode 0 views the map's entries, any other mode its keys.
    public final int mode;
    public final NodeMap map;

    @Override
    public final void clear() {
        // Both branches clear the whole map, so clearing either view empties the map behind both.
        switch (mode) {
            case 0:
                map.clear();
                return;
            default:
                map.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object obj) {
        switch (mode) {
            case 0: {
                Object key;
                Map.Entry otherEntry;
                // Anything that is not a Map.Entry is never contained in the entry view.
                boolean isMapEntry = obj instanceof Map.Entry;
                boolean isContained = false;
                if (isMapEntry) {
                    otherEntry = (Map.Entry)obj;
                    key = otherEntry.getKey();
                    MapNode nodeFound = null;
                    // A null key is never looked up, so an entry with a null key always reports
                    // false.
                    if (key != null) {
                        try {
                            // A ClassCastException thrown by findNode is swallowed and treated as
                            // no match.
                            nodeFound = map.findNode(key, false);
                        } catch (ClassCastException unused) {
                        }
                    }
                    MapNode matchingNode = null;
                    // Objects.equals accepts null on both sides, so a node holding null matches an
                    // entry whose value is null.
                    if (nodeFound != null && Objects.equals(nodeFound.value, otherEntry.getValue())) {
                        matchingNode = nodeFound;
                    }
                    if (matchingNode != null) {
                        isContained = true;
                    }
                }
                return isContained;
            }
            default: {
                return map.containsKey(obj);
            }
        }
    }

    @Override
    public final Iterator iterator() {
        switch (mode) {
            case 0: {
                // The second argument chooses what the iterator yields: 0 for entries here, 1 for
                // keys in the key view.
                return new NodeIterator(map, 0);
            }
            default: {
                return new NodeIterator(map, 1);
            }
        }
    }

    @Override
    public final boolean remove(Object obj) {
        boolean removed = false;
        MapNode nodeFound = null;
        switch (mode) {
            case 0: {
                if (obj instanceof Map.Entry) {
                    Map.Entry otherEntry = (Map.Entry) obj;
                    Object key = otherEntry.getKey();
                    if (key != null) {
                        try {
                            nodeFound = map.findNode(key, false);
                        } catch (ClassCastException unused) {
                            nodeFound = null;
                        }
                    }
                    MapNode markDeleted = null;
                    if (nodeFound != null) {
                        if (Objects.equals(nodeFound.value, otherEntry.getValue())) {
                            markDeleted = nodeFound;
                        }
                    }
                    if (markDeleted != null) {
                        map.removeNode(markDeleted, true);
                        return true;
                    }
                }
                // Reached when the object is not an entry, its key is null or absent, or its value
                // differs; the map is left unchanged and false is returned.
                return removed;
            }
            default: {
                // A null key, or one that findNode rejects with ClassCastException, is not removed
                // and yields false.
                if (obj != null) {
                    try {
                        nodeFound = map.findNode(obj, false);
                    } catch (ClassCastException unused) {
                    }
                }
                MapNode markDeleted = nodeFound;
                if (markDeleted != null) {
                    map.removeNode(markDeleted, true);
                }
                if (markDeleted != null) {
                    return true;
                }
                return removed;
            }
        }
    }

    @Override
    public final int size() {
        switch (mode) {
            // Both views report the map's size field, since each entry has exactly one key.
            case 0:return map.size;
            default:return map.size;
        }
    }

}
