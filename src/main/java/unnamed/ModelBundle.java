package unnamed;

/** The value ModelKey keys on (an ML Kit internal, unsure which). Declaration only. */
public interface ModelBundle {
}
