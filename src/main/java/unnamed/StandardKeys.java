/*
 * Static holder of seven mutable FqNameUnsafe fields, each null until assigned; the private
 * constructor blocks instances.
 */
package unnamed;

/** kotlin-reflect StandardNames.FqNames: the builtin classes whose members BuiltinPropertyMaps maps. */
public final class StandardKeys {
    public static FqNameUnsafe enumClass;
    public static FqNameUnsafe collection;
    public static FqNameUnsafe map;
    public static FqNameUnsafe lengthHolder;
    public static FqNameUnsafe lengthSizedFirst;
    public static FqNameUnsafe lengthSizedSecond;
    public static FqNameUnsafe lengthSizedThird;

    private StandardKeys() {
    }
}
