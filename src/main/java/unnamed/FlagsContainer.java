package unnamed;

/** kotlin-metadata Km container declaration with its flags. */
public final class FlagsContainer {
    public int flags;
}
