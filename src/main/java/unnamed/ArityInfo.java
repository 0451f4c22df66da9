package unnamed;

/** kotlin-reflect BuiltInFunctionArity: the number of function arities. */
public final class ArityInfo {
    public static ArityInfo DEFAULT;
    public int count;
}
