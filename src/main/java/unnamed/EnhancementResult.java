package unnamed;

/** kotlin-reflect SimpleResult of the type enhancement: the type, the qualifier indices used, the warning flag. */
public final class EnhancementResult {
    public final Object type;
    public final int size;
    public final boolean forWarning;

    public EnhancementResult(Object type, int size, boolean forWarning) {
        this.type = type;
        this.size = size;
        this.forWarning = forWarning;
    }
}
