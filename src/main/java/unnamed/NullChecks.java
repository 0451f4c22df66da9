package unnamed;

/** The outlined null-argument failure: NullPointerException with the message. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
