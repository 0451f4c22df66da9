package unnamed;

/** kotlin-reflect NameResolver: strings and qualified class names of a metadata table by index. */
public interface IndexedRecord {
    String getString(int index);

    String keyAt(int index);

    boolean valueAt(int index);
}
