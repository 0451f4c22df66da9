package unnamed;

public abstract class TextUtil {
    /**
     * Both helpers read position i of the record, so i must be a valid index.
     */
    public static final Query toQuery(IndexedRecord record, int i) {
        return Query.parse(record.getString(i));
    }

    public static final ValuePair toValuePair(IndexedRecord record, int i) {
        return ValuePairs.of(record.keyAt(i), record.valueAt(i));
    }
}
