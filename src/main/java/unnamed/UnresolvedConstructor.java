package unnamed;

/** kotlin-reflect error property descriptor of unresolved declarations. */
public final class UnresolvedConstructor {
}
