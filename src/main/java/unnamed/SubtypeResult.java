package unnamed;

/** kotlin-reflect Result of the type enhancement: the qualifier indices used and the type. */
public final class SubtypeResult {
    public final int size;
    public final Object type;

    public SubtypeResult(int size, int kind, Object type) {
        this.size = size;
        this.type = type;
    }
}
