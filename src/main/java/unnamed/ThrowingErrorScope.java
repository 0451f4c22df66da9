package unnamed;

/** kotlin-reflect ThrowingScope: an error scope whose lookups fail instead of finding nothing. */
public class ThrowingErrorScope extends ErrorScope {
    public ThrowingErrorScope(ErrorScopeKind kind, String... formatParams) {
        super(kind, formatParams);
    }

    @Override
    public String toString() {
        return "ThrowingScope{" + kind + "}";
    }
}
