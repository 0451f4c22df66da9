/*
 * A FunctionKind for suspend functions under the built-ins package with the SuspendFunction
 * prefix, exposed as one shared INSTANCE.
 */
package unnamed;

public final class SuspendFunctionKind extends FunctionKind {
    /**
     * The arity passed is one less than ArityInfo.DEFAULT.count.
     */
    public static final SuspendFunctionKind INSTANCE = new SuspendFunctionKind(BuiltInNames.BUILT_INS, "SuspendFunction", ArityInfo.DEFAULT.count - 1);

    /**
     * Passes all three values unchanged to FunctionKind.
     */
    public SuspendFunctionKind(Key packageName, String classNamePrefix, int arity) {
        super(packageName, classNamePrefix, arity);
    }
}
