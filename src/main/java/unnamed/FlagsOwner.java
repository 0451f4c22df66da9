package unnamed;

/** kotlin-metadata Km declaration with its flags. */
public final class FlagsOwner {
    public int flags;
}
