package unnamed;

/** kotlin-reflect ErrorScope: the member scope of an error type, which holds no members. */
public class ErrorScope {
    public final ErrorScopeKind kind;
    public final String[] formatParams;

    public ErrorScope(ErrorScopeKind kind, String... formatParams) {
        this.kind = kind;
        this.formatParams = formatParams;
    }

    @Override
    public String toString() {
        return "ErrorScope{" + kind + "}";
    }
}
