package unnamed;

/** Precondition checks: each throws when its condition does not hold. */
public final class Checks {
    private Checks() {
    }

    /** androidx.core Preconditions.checkArgument: IllegalArgumentException with the message unless ok. */
    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Preconditions.checkState with the message first: IllegalStateException(message) when the condition is false. */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw message == null ? new IllegalStateException() : new IllegalStateException(message);
        }
    }

    /** androidx.core Preconditions.checkNotNull: the value, or NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Preconditions.checkState on a flag: IllegalStateException unless the flag (a Boolean or AtomicBoolean) has the expected value. */
    public static void check(Object flag, boolean expected) {
        boolean value = flag instanceof java.util.concurrent.atomic.AtomicBoolean
                ? ((java.util.concurrent.atomic.AtomicBoolean) flag).get() : Boolean.TRUE.equals(flag);
        if (value != expected) {
            throw new IllegalStateException();
        }
    }

    /** Guava Preconditions.checkPositionIndex: IndexOutOfBoundsException unless 0 <= index <= size. */
    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
