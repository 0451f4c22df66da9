package unnamed;

/** kotlin-reflect FqName: a safe dotted name over its FqNameUnsafe. */
public final class Key {
    public static final Key ROOT = new Key(new FqNameUnsafe(""));
    public final FqNameUnsafe fqName;

    public Key(FqNameUnsafe fqName) {
        this.fqName = fqName;
    }

    public Key parent() {
        return new Key(fqName.getParent());
    }

    public Key child(Name name) {
        return new Key(fqName.child(name));
    }
}
