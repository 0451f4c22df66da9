package unnamed;

/** kotlin-reflect TypeCheckerState.SupertypesPolicy. */
public abstract class SupertypePolicy {
}
