package unnamed;

/** The outlined string concatenation of the tree's texts. */
public final class TextJoin {
    private TextJoin() {
    }

    /** The parts one after another; a null part is written as "null", as string concatenation does. */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
