package unnamed;

import java.util.Iterator;

/** Gson LinkedTreeMap's iterator over its nodes (kind 0: entries, 1: keys). Library piece: declaration only. */
public final class NodeIterator implements Iterator {
    public final NodeMap map;
    public final int kind;

    public NodeIterator(NodeMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        throw new UnsupportedOperationException();
    }
}
