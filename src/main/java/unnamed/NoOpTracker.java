package unnamed;

/** kotlin-reflect KotlinTypeRefiner.Default. */
public enum NoOpTracker {
    INSTANCE
}
