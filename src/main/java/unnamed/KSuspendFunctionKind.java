package unnamed;

public final class KSuspendFunctionKind extends FunctionKind {
    /**
     * Shared instance named KSuspendFunction that reuses the kind index of
     * SuspendFunctionKind.INSTANCE.
     */
    public static final KSuspendFunctionKind instance = new KSuspendFunctionKind(FunctionPackages.reflectPackage, "KSuspendFunction", SuspendFunctionKind.INSTANCE.kindIndex);

    public KSuspendFunctionKind(Key packageName, String name, int kindIndex) {
        super(packageName, name, kindIndex);
    }
}
