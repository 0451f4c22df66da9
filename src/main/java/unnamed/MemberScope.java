package unnamed;

/** A member of a flexible type as DelegatingType forwards it (kotlin-reflect; which one is unsure). */
public interface MemberScope {
}
