package unnamed;

/** kotlin-reflect ErrorScopeKind. */
public enum ErrorScopeKind {
    ERROR_TYPE_SCOPE
}
