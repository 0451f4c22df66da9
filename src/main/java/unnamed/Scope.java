package unnamed;

/** kotlin-reflect lexical scope. */
public interface Scope {
}
