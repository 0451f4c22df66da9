package unnamed;

/** kotlin-reflect KotlinTypePreparator. */
public enum StubKinds {
    DEFAULT
}
