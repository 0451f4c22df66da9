package unnamed;

/** Wrapper of a HandleImpl (library unknown). */
public final class HandleWrapper {
    public HandleWrapper(HandleImpl handle) {
    }
}
