/*
 * One static, settable key naming the built-in declarations' package.
 */
package unnamed;

/** kotlin-reflect StandardNames.BUILT_INS_PACKAGE_FQ_NAME. */
public final class BuiltInNames {
    public static Key BUILT_INS;

    private BuiltInNames() {
    }
}
