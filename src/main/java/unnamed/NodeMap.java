package unnamed;

/** Gson LinkedTreeMap, as its entry and key set views (MapView) use it. Library piece: declaration only. */
public abstract class NodeMap {
    public int size;

    public abstract MapNode findNode(Object key, boolean create);

    public abstract void removeNode(MapNode node, boolean unlink);

    public abstract boolean containsKey(Object key);

    public abstract void clear();
}
