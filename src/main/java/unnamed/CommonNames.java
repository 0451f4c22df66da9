package unnamed;

/** kotlin-reflect StandardNames: common member names. */
public final class CommonNames {
    public static Query nameLabel;

    private CommonNames() {
    }
}
