package unnamed;

/** androidx.collection MapCollections: a map whose entries are addressed by index (offset 0 = key, 1 = value). */
public abstract class IndexedMap {
    public abstract int getSize();

    public abstract Object entryAt(int index, int offset);

    public abstract void removeAt(int index);

    public abstract Object setValueAt(int index, Object value);
}
