package unnamed;

/** gms tasks.Task. */
public interface TaskRef {
}
