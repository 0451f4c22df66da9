package unnamed;

/** kotlin-reflect FqNameUnsafe.child(name).toSafe() for a plain string name. */
public final class KeyPaths {
    private KeyPaths() {
    }

    public static Key child(FqNameUnsafe parent, String name) {
        throw new UnsupportedOperationException();
    }
}
