package unnamed;

/** kotlin-reflect type argument count check. */
public final class TypeErrors {
    private TypeErrors() {
    }

    public static void reportArgumentCountMismatch(TypeParameterOwner owner) {
        throw new UnsupportedOperationException();
    }
}
