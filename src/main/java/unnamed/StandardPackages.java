package unnamed;

/** kotlin-reflect StandardClassIds: the builtin packages and a suffix class. */
public final class StandardPackages {
    public static Key hostedPackage;
    public static Key defaultPackage;
    public static Key collectionPackage;
    public static Key builtinPackage;
    public static ClassIdentifier suffixClass;

    private StandardPackages() {
    }
}
