package unnamed;

/** kotlin-reflect FqNameUnsafe of a class, as the collection mappings key it. */
public interface QualifiedName {
}
