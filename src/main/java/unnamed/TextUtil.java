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

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Kotlin's isBlank (kotlin.text.StringsKt): empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
