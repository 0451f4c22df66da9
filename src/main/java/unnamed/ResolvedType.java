package unnamed;

/** kotlin-reflect type with its inner type (new type checker). */
public abstract class ResolvedType {
    public Object inner;
}
