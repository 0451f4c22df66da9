package unnamed;

public abstract class TextUtil {
    /**
     * Both helpers read position index of the record, so index must be a valid index.
     */
    public static final Name toQuery(IndexedRecord record, int index) {
        return Name.parse(record.getString(index));
    }

    public static final ValuePair toValuePair(IndexedRecord record, int index) {
        return ValuePairs.of(record.keyAt(index), record.valueAt(index));
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** Kotlin's isBlank (kotlin.text.StringsKt): empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
