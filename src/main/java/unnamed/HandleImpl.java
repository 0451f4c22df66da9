package unnamed;

/** Implementation of Handle (library unknown). */
public abstract class HandleImpl implements Handle {
}
