package unnamed;

/** kotlin-reflect type of a declaration. */
public interface XType {
}
