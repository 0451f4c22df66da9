package unnamed;

public final class SuspendFunctionClass extends FunctionKind {
    /**
     * Shared instance named KSuspendFunction that reuses the kind index of
     * SuspendFunctionClass2.INSTANCE.
     */
    public static final SuspendFunctionClass instance = new SuspendFunctionClass(FunctionPackages.reflectPackage, "KSuspendFunction", SuspendFunctionClass2.INSTANCE.kindIndex);

    public SuspendFunctionClass(Key packageName, String name, int kindIndex) {
        super(packageName, name, kindIndex);
    }
}
