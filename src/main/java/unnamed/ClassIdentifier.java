package unnamed;

/** kotlin-reflect ClassId: a package and a class's short name. */
public final class ClassIdentifier {
    public final Key packageName;
    public final Query shortName;

    public ClassIdentifier(Key packageName, Query shortName) {
        this.packageName = packageName;
        this.shortName = shortName;
    }

    public Query shortName() {
        return shortName;
    }
}
