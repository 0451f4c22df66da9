package unnamed;

/** Whose items a list shows: the user's own or everyone's. */
public enum OwnershipFilter {
    MINE,
    EVERYONE
}
