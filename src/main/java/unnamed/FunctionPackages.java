package unnamed;

/** kotlin-reflect StandardNames: the kotlin.reflect package. */
public final class FunctionPackages {
    public static Key reflectPackage;

    private FunctionPackages() {
    }
}
