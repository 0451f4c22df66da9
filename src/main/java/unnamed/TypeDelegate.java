package unnamed;

/** kotlin-reflect marker of a type that forwards to another type. */
public interface TypeDelegate {
}
