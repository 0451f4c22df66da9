package unnamed;

/** kotlin-reflect SimpleType as a flexible type's bounds name it. */
public abstract class SimpleType extends PlainType {
}
