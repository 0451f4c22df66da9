package unnamed;

/** kotlin-reflect FunctionTypeKind: a package, a class name prefix and its kind index. */
public abstract class FunctionKind {
    public final int kindIndex;

    public FunctionKind(Key packageName, String classNamePrefix, int kindIndex) {
        this.kindIndex = kindIndex;
    }
}
