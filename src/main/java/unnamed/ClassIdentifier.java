package unnamed;

/** kotlin-reflect ClassId: a package and a class's short name. */
public final class ClassIdentifier {
    public final Key packageName;
    public final Name shortName;

    public ClassIdentifier(Key packageName, Name shortName) {
        this.packageName = packageName;
        this.shortName = shortName;
    }

    public Name shortName() {
        return shortName;
    }
}
