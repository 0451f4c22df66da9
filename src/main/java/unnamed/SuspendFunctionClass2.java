package unnamed;

public final class SuspendFunctionClass2 extends FunctionKind {
    /**
     * The arity passed is one less than ArityInfo.DEFAULT.count.
     */
    public static final SuspendFunctionClass2 INSTANCE = new SuspendFunctionClass2(BuiltInNames.BUILT_INS, "SuspendFunction", ArityInfo.DEFAULT.count - 1);

    public SuspendFunctionClass2(Key packageName, String classNamePrefix, int arity) {
        super(packageName, classNamePrefix, arity);
    }
}
