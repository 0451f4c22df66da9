package unnamed;

/** kotlin-reflect metadata sub-message held by ResponseBuilder's message (which one is unsure). */
public final class ExtraMessage {
    public static ExtraMessage EMPTY;

    public static ExtraMessageBuilder newBuilder(ExtraMessage prototype) {
        throw new UnsupportedOperationException();
    }
}
