package unnamed;

/** kotlin-reflect default type checker context. */
public final class TypeDefaults {
    public static TypeCheckerContext DEFAULT_CONTEXT;

    private TypeDefaults() {
    }
}
