package unnamed;

/** Gson LinkedTreeMap.Node. Library piece: declaration only. */
public class MapNode {
    public Object value;
}
