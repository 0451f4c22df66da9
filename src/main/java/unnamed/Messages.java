package unnamed;

/** Guava Preconditions messages (a shaded copy). */
public final class Messages {
    private Messages() {
    }

    public static String badPositionIndex(String desc, int index, int size) {
        throw new UnsupportedOperationException();
    }
}
