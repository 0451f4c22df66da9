package unnamed;

/** kotlin-reflect StandardNames: common member names. */
public final class CommonNames {
    public static Name nameLabel;

    private CommonNames() {
    }
}
